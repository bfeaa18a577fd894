/*
 * Forwards each HTTP request from the app to the server on the target port over loopback, one
 * thread per connection. A test can hold or drop a request by a substring of its head. The test
 * thread sets hold and fail, the connection threads poll them, and each held head is recorded in
 * held for waitHeld to search.
 */
package harness;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Passes each request (one per connection) on to the stand-in; holds back those whose request
 * line contains hold until hold changes, and drops those that contain fail unanswered.
 */
public final class Relay implements Runnable {
    /**
     * Port 0 lets the system pick a free port; tests read it with getLocalPort and give it to the
     * app as its proxy port.
     */
    public final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    private final Vector<String> held = new Vector<String>();
    private final int target;
    public volatile String hold;
    public volatile String fail;

    public Relay(int target) throws Exception {
        this.target = target;
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        while (true) {
            try {
                final Socket client = socket.accept();
                // A thread per connection, so one held request does not stop others from passing.
                new Thread(() -> pass(client)).start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void pass(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // Reads one byte at a time until the blank line, so head holds the request line and
            // all headers; hold and fail match anywhere in that text.
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                head.write(in.read());
            }
            String line = head.toString("ISO-8859-1");
            if (fail != null && line.indexOf(fail) >= 0) {
                return;
            }
            // Polls every 20 ms; setting hold to null, or to a string the head lacks, releases it.
            while (hold != null && line.indexOf(hold) >= 0) {
                if (!held.contains(line)) {
                    held.addElement(line);
                }
                Thread.sleep(20);
            }
            try (Socket s = new Socket("127.0.0.1", target)) {
                s.getOutputStream().write(head.toByteArray());
                byte[] b = new byte[8192];
                for (int n; (n = s.getInputStream().read(b)) > 0;) {
                    c.getOutputStream().write(b, 0, n);
                }
            }
        } catch (Exception e) {
            // the app went away
        }
    }

    public void waitHeld(final String part) throws Exception {
        Emulator.waitFor(() -> held.toString().indexOf(part) >= 0, 20000);
    }
}
