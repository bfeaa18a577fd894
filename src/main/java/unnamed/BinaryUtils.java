/*
 * Reads and writes little-endian ints and longs and length-prefixed UTF-8 strings at given offsets
 * in byte arrays, and reads text lines from a stream. A string is stored as a 4-byte little-endian
 * byte count followed by its UTF-8 bytes. writeString and readString therefore build on writeInt
 * and readInt, and encodedLength gives the number of bytes one write uses. Callers size the
 * arrays; each method indexes straight from the offset it is given.
 */
package unnamed;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class BinaryUtils {

    /**
     * Counts the 4-byte prefix plus the UTF-8 bytes; for example "héllo" encodes as 6 bytes,
     * giving 10.
     */
    public static int encodedLength(String s) {
      try {
        return 4 + s.getBytes("UTF-8").length;
      } catch (UnsupportedEncodingException e) {
        // Without UTF-8 support, only the prefix is counted.
        return 4;
      }
    }

    

    /**
     * The byte at offset is the least significant, so bytes 0x01, 0x02, 0x00, 0x00 read as 0x0201
     * = 513; masking with 255 stops negative bytes from sign-extending over the higher bits.
     */
    public static int readInt(byte[] buf, int offset) {
        return
            (255 & buf[offset + 3]) << 24 |
            (255 & buf[offset + 2]) << 16 |
            (255 & buf[offset + 1]) << 8 |
            (255 & buf[offset]);
    }

    public static String readString(byte[] buf, int offset) {
        // The 4-byte count prefix sizes the copy, and the string bytes start right after it.
        byte[] store = new byte[readInt(buf, offset)];
        System.arraycopy(buf, offset + 4, store, 0, store.length);
        try {
            return new String(store, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * A null string is written as a zero count, which readString reads back as an empty string.
     */
    public static void writeString(byte[] buf, int offset, String s) {
        if (s == null) {
            BinaryUtils.writeInt(buf, offset, 0);
        } else {
            try {
                byte[] bytes = s.getBytes("UTF-8");
                BinaryUtils.writeInt(buf, offset, bytes.length);
                System.arraycopy(bytes, 0, buf, offset + 4, bytes.length);
            } catch (Exception e) {
            }
        }
    }

    public static void writeInt(byte[] buf, int offset, int val) {
        buf[offset] = (byte) (255 & val);
        buf[offset + 1] = (byte) ((65280 & val) >> 8);
        buf[offset + 2] = (byte) ((16711680 & val) >> 16);
        buf[offset + 3] = (byte) ((4278190080L & val) >> 24);
    }

    /**
     * Uses the same lowest-byte-first order over 8 bytes, so readLong returns the value written
     * here.
     */
    public static void writeLong(byte[] buf, int offset, long val) {
        buf[offset] = (byte) (255L & val);
        buf[offset + 1] = (byte) ((65280L & val) >> 8);
        buf[offset + 2] = (byte) ((16711680L & val) >> 16);
        buf[offset + 3] = (byte) ((4278190080L & val) >> 24);
        buf[offset + 4] = (byte) ((1095216660480L & val) >> 32);
        buf[offset + 5] = (byte) ((280375465082880L & val) >> 40);
        buf[offset + 6] = (byte) ((71776119061217280L & val) >> 48);
        // The top mask has the sign bit set and the shift is arithmetic, but the byte cast keeps
        // only the low 8 bits, so the stored byte is still the top byte.
        buf[offset + 7] = (byte) ((-72057594037927936L & val) >> 56);
    }

    public static long readLong(byte[] buf, int offset) {
        // Masking with 255L widens each byte to long before the shift, so shifts of 32 and more
        // are not taken modulo 32 as they would be for int.
        return
                (255L & buf[offset + 7]) << 56 |
                (255L & buf[offset + 6]) << 48 |
                (255L & buf[offset + 5]) << 40 |
                (255L & buf[offset + 4]) << 32 |
                (255L & buf[offset + 3]) << 24 |
                (255L & buf[offset + 2]) << 16 |
                (255L & buf[offset + 1]) << 8 |
                (255L & buf[offset]);
    }

    /**
     * Reads one byte per char with no charset decoding, stops at LF and drops every CR, so the
     * bytes "ab\r\n" yield "ab".
     */
    public static String readLine(InputStream stream) {
        try {
            StringBuffer buf = new StringBuffer();
            char LINE_FEED = 10;
            char CAR_RIGE = 13;
            int c;
            while ((c = stream.read()) != -1 && c != LINE_FEED) {
                if (c != CAR_RIGE) buf.append((char) c);
            }
            // Returns null only when the stream ends before any character is kept; an empty line
            // that ends in LF returns "".
            if (buf.length() == 0 && c == -1) return null;
            return buf.toString();
        } catch (Throwable t) {
            // rethrow always throws, so this throw exists only to satisfy the compiler, and
            // checked exceptions such as IOException escape unwrapped.
            throw BinaryUtils.<RuntimeException>rethrow(t);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
