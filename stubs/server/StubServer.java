/*
 * StubServer: a stand-in for the app's HTTP server (http://europe.appserver.example/functions.aspx?f=N),
 * which can't be had. It does the real work from the data files in stubs/data (config.ini, catalogue.txt,
 * ads.txt, files/, logos/, web/) and the request; nothing is canned.
 *
 * Run:   java stubs/server/StubServer.java [port] [dataDir]        (defaults: 8080, stubs/data)
 * App:   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so requests arrive in absolute form
 *        ("GET http://europe.appserver.example/functions.aspx?f=0"); origin form works too.
 * Tests: StubServer s = StubServer.start(0, "stubs/data"); s.getPort(); s.requests(); s.lastHeader();
 *        s.setPaid(true) (test code only; default unpaid: isRegister, downloadsRemain and isPowerUser are 0
 *        whatever config.ini holds, and no registered value can add a line to the login reply).
 *
 * JDK only. A plain socket server rather than com.sun.net.httpserver: the app encodes user text as
 * '%' + hex per char, three or four digits above 255 ("%5d0"), which no URI decoder reads as one char.
 * Binary replies are little-endian: int32, int64, string = int32 byte length + UTF-8 bytes.
 */
package stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public final class StubServer {
    public static final String HOST = "europe.appserver.example";
    public static final String BASE = "http://" + HOST;
    static final String[] CATEGORIES = {"Images", "Music", "Movies", "TV Shows"};
    static final int PAGE_SIZE = 10;
    static final int PROGRESS_STEP = 40;

    static final class Item {
        String id, name, category;
        int network, seeds, leechers;
        boolean isNew, unavailable;
        final List<FileRef> files = new ArrayList<>();

        long size() {
            long sum = 0;
            for (FileRef f : files) sum += f.file.length();
            return sum;
        }
    }

    static final class FileRef {
        String id, name;
        File file;
    }

    static final class Account {
        String nick, email, pass, birthYear, birthMonth, birthDay, sex, country;
        int userId;
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Little-endian writer for the binary replies. */
    static final class Out extends ByteArrayOutputStream {
        Out i32(int v) {
            for (int i = 0; i < 4; i++) write(v >>> (8 * i));
            return this;
        }

        Out i64(long v) {
            for (int i = 0; i < 8; i++) write((int) (v >>> (8 * i)));
            return this;
        }

        Out str(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            i32(b.length);
            write(b, 0, b.length);
            return this;
        }

        Reply reply() {
            return new Reply(200, "application/octet-stream", toByteArray());
        }
    }

    private final File dataDir;
    private final List<String> configLines = new ArrayList<>();
    private final List<String> engineIds = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final List<String[]> ads = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Integer> progress = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String lastHeader;
    private volatile boolean paid;
    private volatile boolean verbose;
    private ServerSocket socket;
    private Thread acceptThread;

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        loadConfig();
        loadCatalogue();
        loadAds();
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data files in dataDir. */
    public static StubServer start(int port, String dataDir) throws IOException {
        StubServer server = new StubServer(new File(dataDir));
        server.socket = new ServerSocket();
        server.socket.setReuseAddress(true);
        server.socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        server.acceptThread = new Thread(server::acceptLoop, "StubServer-accept");
        server.acceptThread.setDaemon(true);
        server.acceptThread.start();
        return server;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Test code only: the config reply then sends isRegister=1 (downloadsRemain, isPowerUser too) and f=4 answers "registered". */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Path + query of every request received, in order (a copy). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The value of the MY_HEADER header of the last request that had one, or null. */
    public String lastHeader() {
        return lastHeader;
    }

    /** Decodes the app's user-text encoding: every char is '%' + lowercase hex, two digits or more ("%41%0a" = "A\n"). */
    public static String decodeText(String s) {
        if (s == null) return "";
        String[] pieces = s.split("%", -1);
        StringBuilder b = new StringBuilder(pieces[0]);
        for (int i = 1; i < pieces.length; i++) {
            int c = -1;
            try {
                c = Integer.parseInt(pieces[i], 16);
            } catch (NumberFormatException e) {
                // not hex: kept as it came
            }
            if (c >= 0 && c <= 0xFFFF) b.append((char) c);
            else b.append('%').append(pieces[i]);
        }
        return b.toString();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dir = args.length > 1 ? args[1] : "stubs/data";
        StubServer server = start(port, dir);
        server.verbose = true;
        System.out.println("StubServer: stand-in for " + BASE + " on 127.0.0.1:" + server.getPort()
                + " (data " + new File(dir).getAbsolutePath() + ")");
        server.acceptThread.join();
    }

    // ---------------------------------------------------------------- data files

    private List<String> lines(String name) throws IOException {
        File f = new File(dataDir, name);
        if (!f.isFile()) throw new IOException("missing data file " + f);
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) out.add(line);
        }
        return out;
    }

    private void loadConfig() throws IOException {
        String section = "";
        for (String line : lines("config.ini")) {
            configLines.add(line);
            if (line.startsWith("[")) {
                section = line;
            } else if (section.equals("[fileTypes]")) {
                int sp = line.indexOf(' ');
                if (sp < 1 || !line.substring(sp + 1).matches("-?\\d+"))
                    throw new IOException("config.ini: bad [fileTypes] line: " + line);
            } else if (section.equals("[searchEngines]") && line.trim().startsWith("SearchEngineID")) {
                String id = line.substring(line.indexOf('=') + 1).trim();
                if (!id.matches("\\d+")) throw new IOException("config.ini: bad SearchEngineID: " + line);
                if (!new File(dataDir, "logos/" + id + ".png").isFile())
                    throw new IOException("missing logo logos/" + id + ".png");
                engineIds.add(id);
            }
        }
    }

    private void loadCatalogue() throws IOException {
        Item item = null;
        for (String line : lines("catalogue.txt")) {
            String[] p = line.split("\\|", -1);
            if (p[0].equals("item") && p.length == 8) {
                item = new Item();
                item.id = urlSafe(p[1], line);
                item.name = p[2];
                item.category = p[3];
                if (categoryIndex(item) < 0) throw new IOException("catalogue.txt: unknown category: " + line);
                item.network = Integer.parseInt(p[4]);
                item.seeds = Integer.parseInt(p[5]);
                item.leechers = Integer.parseInt(p[6]);
                List<String> flags = Arrays.asList(p[7].split(","));
                item.isNew = flags.contains("new");
                item.unavailable = flags.contains("unavailable");
                items.add(item);
            } else if (p[0].equals("file") && p.length == 4 && item != null) {
                FileRef f = new FileRef();
                f.id = urlSafe(p[1], line);
                f.name = p[2];
                f.file = new File(dataDir, p[3]);
                if (!f.file.isFile()) throw new IOException("catalogue.txt: missing file " + f.file);
                item.files.add(f);
            } else {
                throw new IOException("catalogue.txt: bad line: " + line);
            }
        }
    }

    private void loadAds() throws IOException {
        for (String line : lines("ads.txt")) {
            String[] p = line.split("\\|", -1);
            if (p.length != 3) throw new IOException("ads.txt: bad line: " + line);
            Integer.parseInt(p[0]);
            ads.add(p);
        }
    }

    private static String urlSafe(String id, String line) throws IOException {
        if (!id.matches("[A-Za-z0-9._~-]+")) throw new IOException("id is not URL-safe: " + line);
        return id;
    }

    private static int categoryIndex(Item item) {
        return Arrays.asList(CATEGORIES).indexOf(item.category);
    }

    private Item item(String id) {
        for (Item it : items) if (it.id.equals(id)) return it;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "StubServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // the socket closed with the JVM
            }
        }
    }

    /** One request per connection (the reply says Connection: close). */
    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String header = null;
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("MY_HEADER"))
                    header = h.substring(colon + 1).trim();
            }
            String[] parts = requestLine.split(" ");
            Reply r;
            try {
                r = parts.length < 2 ? text(400, "bad request") : handle(parts[0], parts[1], header);
            } catch (RuntimeException e) {
                r = text(400, "bad request: " + e);
            }
            if (verbose) System.out.println(r.code + " " + r.body.length + "B  " + requestLine);
            String status = r.code == 200 ? "OK" : r.code == 404 ? "Not Found" : r.code == 405 ? "Method Not Allowed" : "Bad Request";
            String head = "HTTP/1.1 " + r.code + " " + status + "\r\nContent-Type: " + r.type
                    + "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = c.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!parts[0].equals("HEAD")) out.write(r.body);
            out.flush();
        } catch (IOException e) {
            // client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.append((char) c);
            if (b.length() > 65536) throw new IOException("line too long");
        }
        return c == -1 && b.length() == 0 ? null : b.toString();
    }

    private static Reply text(int code, String s) {
        return new Reply(code, "text/plain; charset=ISO-8859-1", s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static Reply notFound() {
        return text(404, "not found");
    }

    private static Reply empty() {
        return new Reply(200, "text/plain", new byte[0]);
    }

    Reply handle(String method, String target, String header) throws IOException {
        String path = target;
        if (target.regionMatches(true, 0, "http://", 0, 7)) {
            int slash = target.indexOf('/', 7);
            String host = slash < 0 ? target.substring(7) : target.substring(7, slash);
            path = slash < 0 ? "/" : target.substring(slash);
            if (!host.equalsIgnoreCase(HOST) && !host.equalsIgnoreCase(HOST + ":80")) {
                requests.add(target);
                return notFound();
            }
        }
        requests.add(path);
        if (header != null) lastHeader = header;
        if (!method.equals("GET") && !method.equals("HEAD")) return text(405, "GET only");

        int qm = path.indexOf('?');
        String file = qm < 0 ? path : path.substring(0, qm);
        Map<String, String> q = new HashMap<>();
        if (qm >= 0) {
            for (String pair : path.substring(qm + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) q.put(pair, "");
                else q.putIfAbsent(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (file.equals("/logos")) return logos();
        if (!file.equalsIgnoreCase("/functions.aspx")) return staticFile(file);

        String user = header == null ? "" : header;
        switch (q.getOrDefault("f", "")) {
            case "0": return config();
            case "1": return search(q, false);
            case "11": return search(q, true);
            case "2": return chunk(q);
            case "4": return new Out().i32(paid ? 1 : 0).reply();
            case "6": return fileList(q);
            case "8": return details(q);
            case "14": return register(q);
            case "16": return status(q, user);
            case "18": return login(q);
            case "19": return adList();
            case "20": // delete: a later download of the item starts over on the server
                synchronized (progress) {
                    progress.remove(user + "\n" + q.get("fID"));
                }
                return empty();
            case "10": case "15": case "17": case "21": case "22": case "23":
                return empty();
            default: return notFound();
        }
    }

    // ---------------------------------------------------------------- replies

    /** f=0: config.ini without comments and blank lines; isRegister, downloadsRemain and isPowerUser follow the paid flag. */
    private Reply config() {
        StringBuilder b = new StringBuilder();
        String section = "";
        for (String line : configLines) {
            if (line.startsWith("[")) section = line;
            else if (section.equals("[params]")) {
                for (String key : new String[] {"isRegister", "downloadsRemain", "isPowerUser"})
                    if (line.startsWith(key)) line = key + "=" + (paid ? 1 : 0);
            }
            b.append(line).append('\n');
        }
        return new Reply(200, "text/plain; charset=ISO-8859-1", b.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Logo URL: for each search engine in config order, int32 length + PNG bytes of logos/<id>.png. */
    private Reply logos() throws IOException {
        Out out = new Out();
        for (String id : engineIds) {
            byte[] png = Files.readAllBytes(new File(dataDir, "logos/" + id + ".png").toPath());
            out.i32(png.length);
            out.write(png);
        }
        return out.reply();
    }

    /** Files in web/ at the root of the app host (ad images, billing and link pages). */
    private Reply staticFile(String path) throws IOException {
        String name = path.startsWith("/") ? path.substring(1) : path;
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) return notFound();
        File f = new File(dataDir, "web/" + name);
        if (!f.isFile()) return notFound();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    private static boolean flag(Map<String, String> q, String key) {
        return "true".equals(q.get(key));
    }

    private static int number(Map<String, String> q, String key, int dflt) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * f=1 search / f=11 popular. Keeps items whose name holds every word of text (case-insensitive),
     * whose category has opt1..4 true and whose network has network1..2 true (no filter when none is
     * true), and, for filter=1, that are marked new. f=1 keeps catalogue order, f=11 orders by seeds.
     * Reply: int32 count (<= 10), count x (string fID, string name, int64 size, int32 networkType,
     * int32 seeds, int32 leechers, int32 isFolder), int32 filter, int32 pageSize, int32 start.
     */
    private Reply search(Map<String, String> q, boolean popular) {
        String text = decodeText(q.get("text")).toLowerCase(Locale.ROOT).trim();
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        boolean[] cats = new boolean[CATEGORIES.length];
        boolean anyCat = false;
        for (int i = 0; i < cats.length; i++) anyCat |= cats[i] = flag(q, "opt" + (i + 1));
        boolean[] nets = {flag(q, "network1"), flag(q, "network2")};
        boolean anyNet = nets[0] || nets[1];
        int filter = number(q, "filter", 0);
        int start = Math.max(0, number(q, "start", 0));

        List<Item> hits = new ArrayList<>();
        for (Item it : items) {
            if (anyCat && !cats[categoryIndex(it)]) continue;
            if (anyNet && (it.network < 1 || it.network > 2 || !nets[it.network - 1])) continue;
            if (filter == 1 && !it.isNew) continue;
            String name = it.name.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= name.contains(w);
            if (all) hits.add(it);
        }
        if (popular) hits.sort((a, b) -> Integer.compare(b.seeds, a.seeds));
        List<Item> page = hits.subList(Math.min(start, hits.size()), Math.min(start + PAGE_SIZE, hits.size()));

        Out out = new Out().i32(page.size());
        for (Item it : page) {
            out.str(it.id).str(it.name).i64(it.size()).i32(it.network).i32(it.seeds).i32(it.leechers)
                    .i32(it.files.size() > 1 ? 1 : 0);
        }
        return out.i32(filter).i32(PAGE_SIZE).i32(start).reply();
    }

    /** f=8: int32 0, string title, int32 n, n x (string name, int64 size); 1 + warning; 2 + error. */
    private Reply details(Map<String, String> q) {
        Item it = item(q.get("fID"));
        if (it == null) return new Out().i32(2).str("Unknown item: " + q.get("fID")).reply();
        if (it.unavailable) return new Out().i32(1).str(it.name + " is not available at the moment.").reply();
        Out out = new Out().i32(0).str(it.name).i32(it.files.size());
        for (FileRef f : it.files) out.str(f.name).i64(f.file.length());
        return out.reply();
    }

    /**
     * f=16: progress per (MY_HEADER, fID) grows by 40 per poll; direct items are ready at once.
     * Reply: string statusText, int32 progress (-1 = stop), int32 delaySeconds, int32 next f code.
     */
    private Reply status(Map<String, String> q, String user) {
        Item it = item(q.get("fID"));
        if (it == null) return new Out().str("Not found on the server").i32(-1).i32(1).i32(16).reply();
        if (it.unavailable) return new Out().str("Not available").i32(-1).i32(1).i32(16).reply();
        int p;
        synchronized (progress) {
            String key = user + "\n" + it.id;
            p = it.network == 2 ? 100 : Math.min(100, progress.getOrDefault(key, 0) + PROGRESS_STEP);
            progress.put(key, p);
        }
        if (p >= 100) return new Out().str("Ready on the server").i32(100).i32(1).i32(6).reply();
        return new Out().str("Downloading on the server " + p + "%").i32(p).i32(1).i32(16).reply();
    }

    /** f=6: int32 isFolder, string folderName ("" for one file), int32 n, n x (string id, string name, int64 size). */
    private Reply fileList(Map<String, String> q) {
        Item it = item(q.get("fID"));
        if (it == null || it.unavailable) return notFound();
        boolean folder = it.files.size() > 1;
        Out out = new Out().i32(folder ? 1 : 0).str(folder ? it.name : "").i32(it.files.size());
        for (FileRef f : it.files) out.str(f.id).str(f.name).i64(f.file.length());
        return out.reply();
    }

    /** f=2: bytes k*chunk .. min((k+1)*chunk, size) of file file_num (of item fID when given). */
    private Reply chunk(Map<String, String> q) throws IOException {
        String fileId = q.get("file_num");
        FileRef ref = null;
        for (Item it : items) {
            if (q.containsKey("fID") && !it.id.equals(q.get("fID"))) continue;
            for (FileRef f : it.files) if (f.id.equals(fileId)) ref = f;
        }
        int k = number(q, "chunk_num", -1);
        int chunkSize = number(q, "global_chunk_size", 102400);
        if (ref == null || k < 0 || chunkSize <= 0) return notFound();
        long size = ref.file.length();
        long from = (long) k * chunkSize;
        if (from > size || (from == size && size > 0)) return notFound();
        byte[] data = new byte[(int) Math.min(chunkSize, size - from)];
        try (RandomAccessFile raf = new RandomAccessFile(ref.file, "r")) {
            raf.seek(from);
            raf.readFully(data);
        }
        return new Reply(200, "application/octet-stream", data);
    }

    /** f=14: 400 for a value with a line break, int32 0 nick taken, 1 e-mail taken, else the account is kept and 2 is sent. */
    private Reply register(Map<String, String> q) {
        Account a = new Account();
        a.nick = decodeText(q.get("nick")).trim();
        a.email = decodeText(q.get("email")).trim();
        a.pass = decodeText(q.get("userPass"));
        a.birthYear = decodeText(q.get("birthyear")).trim();
        a.birthMonth = decodeText(q.get("birthmonth")).trim();
        a.birthDay = decodeText(q.get("birthday")).trim();
        a.sex = q.getOrDefault("sex", "0");
        a.country = decodeText(q.get("country")).trim();
        // A line break would add a line to the login reply: such a registration is refused.
        for (String v : new String[] {a.nick, a.email, a.pass, a.birthYear, a.birthMonth, a.birthDay, a.sex, a.country})
            if (v.indexOf('\n') >= 0 || v.indexOf('\r') >= 0) return text(400, "line break in a value");
        synchronized (accounts) {
            for (Account o : accounts) {
                if (o.nick.equalsIgnoreCase(a.nick)) return new Out().i32(0).reply();
                if (o.email.equalsIgnoreCase(a.email)) return new Out().i32(1).reply();
            }
            a.userId = 1001 + accounts.size();
            accounts.add(a);
        }
        return new Out().i32(2).reply();
    }

    /** f=18: int32 0 on bad nick/password; else int32 2 + key=value lines (e-mail never confirmed here). */
    private Reply login(Map<String, String> q) throws IOException {
        String nick = decodeText(q.get("userNick")).trim();
        String pass = decodeText(q.get("userPass"));
        Account a = null;
        synchronized (accounts) {
            for (Account o : accounts) if (o.nick.equalsIgnoreCase(nick) && o.pass.equals(pass)) a = o;
        }
        if (a == null) return new Out().i32(0).reply();
        String lines = "isEmailActive=0\nuserID=" + a.userId + "\nuserNick=" + a.nick + "\nuserEmail=" + a.email
                + "\nuserBirthYear=" + a.birthYear + "\nuserBirthMonth=" + a.birthMonth + "\nuserBirthDay=" + a.birthDay
                + "\nuserCountry=" + a.country + "\nuserSex=" + a.sex + "\n";
        Out out = new Out().i32(2);
        out.write(lines.getBytes(StandardCharsets.ISO_8859_1)); // the app reads these lines as Latin-1
        return out.reply();
    }

    /** f=19: int32 count, count x (int32 type, string A, string B); paths get the app host. */
    private Reply adList() {
        Out out = new Out().i32(ads.size());
        for (String[] ad : ads) {
            out.i32(Integer.parseInt(ad[0]));
            out.str(ad[1].startsWith("/") ? BASE + ad[1] : ad[1]);
            out.str(ad[2].startsWith("/") ? BASE + ad[2] : ad[2]);
        }
        return out.reply();
    }
}
