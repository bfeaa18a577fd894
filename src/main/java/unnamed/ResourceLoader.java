package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A resource file of named entries: images and raw data (kept as bytes) and themes. The file is
 * read with DataInputStream: an int count, then per entry its name (UTF), a kind byte and the
 * entry. Kind 0: an int length and that many bytes (a PNG for images). Kind 1, a theme: a short
 * count of styles, each an id (UTF) and a short count of properties, each a key and a value (UTF):
 * fgColor and bgColor in hex, transparency 0..255, padding and margin as "top,right,bottom,left",
 * border "none" or "line,thickness,color".
 */
public final class ResourceLoader {
    private final Hashtable entries = new Hashtable();
    private final Hashtable images = new Hashtable();

    private ResourceLoader(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int count = data.readInt();
        for (int i = 0; i < count; i++) {
            String name = data.readUTF();
            if (data.readByte() == 1) {
                this.entries.put(name, readTheme(data));
            } else {
                byte[] bytes = new byte[data.readInt()];
                data.readFully(bytes);
                this.entries.put(name, bytes);
            }
        }
        data.close();
    }

    /**
     * Reads a resource file of the application's jar, e.g. "/images.res".
     */
    public static ResourceLoader load(String path) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("resource not found: " + path);
        }
        return new ResourceLoader(in);
    }

    /**
     * The image entry decoded, once; null when there is no such entry.
     */
    public final Bitmap getImage(String name) {
        Bitmap image = (Bitmap) this.images.get(name);
        Object entry = this.entries.get(name);
        if (image == null && entry instanceof byte[]) {
            byte[] bytes = (byte[]) entry;
            image = Bitmap.createImage(bytes, 0, bytes.length);
            this.images.put(name, image);
        }
        return image;
    }

    /**
     * The bytes of a data entry.
     */
    public final InputStream open(String name) throws IOException {
        Object entry = this.entries.get(name);
        if (!(entry instanceof byte[])) {
            throw new IOException("no data entry " + name);
        }
        return new ByteArrayInputStream((byte[]) entry);
    }

    /**
     * The theme entry, for StyleManager.setTheme; null when there is no such theme.
     */
    public final Hashtable getTheme(String name) {
        Object entry = this.entries.get(name);
        return entry instanceof Hashtable ? (Hashtable) entry : null;
    }

    private static Hashtable readTheme(DataInputStream data) throws IOException {
        Hashtable theme = new Hashtable();
        int styles = data.readShort();
        for (int i = 0; i < styles; i++) {
            String id = data.readUTF();
            Style style = new Style();
            int properties = data.readShort();
            for (int j = 0; j < properties; j++) {
                setProperty(style, data.readUTF(), data.readUTF());
            }
            theme.put(id, style);
        }
        return theme;
    }

    private static void setProperty(Style style, String key, String value) {
        if (key.equals("fgColor")) {
            style.setFgColor(Integer.parseInt(value, 16));
        } else if (key.equals("bgColor")) {
            style.setBgColor(Integer.parseInt(value, 16));
        } else if (key.equals("transparency")) {
            style.setTransparency(Integer.parseInt(value));
        } else if (key.equals("padding")) {
            int[] v = numbers(value);
            style.setPadding(v[0], v[1], v[2], v[3]);
        } else if (key.equals("margin")) {
            int[] v = numbers(value);
            style.setMargin(v[0], v[1], v[2], v[3]);
        } else if (key.equals("border")) {
            if (value.startsWith("line,")) {
                int comma = value.indexOf(',', 5);
                style.setBorder(Border.ofStroke(Integer.parseInt(value.substring(5, comma)),
                        Integer.parseInt(value.substring(comma + 1), 16)));
            } else {
                style.setBorder(null);
            }
        }
    }

    private static int[] numbers(String value) {
        int[] v = new int[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int comma = value.indexOf(',', start);
            v[i] = Integer.parseInt((comma < 0 ? value.substring(start) : value.substring(start, comma)).trim());
            start = comma + 1;
        }
        return v;
    }
}
