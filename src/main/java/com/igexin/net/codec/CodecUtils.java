/*
 * Static helpers for a binary protocol. They read and write big-endian integers at array offsets,
 * encode varints, gzip byte arrays, run streams through DeflateStream or InflateStream via a
 * shared copy loop, and split and rebuild URLs. parseUrl fills a six-slot array indexed by the
 * *_PART constants, and joinUrl and UrlRequest rebuild a string from that array. Write helpers
 * return the number of bytes written so callers can advance their offset.
 */
package com.igexin.net.codec;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CodecUtils {
    public static final int BUFFER_SIZE = 512;
    public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static final char PAD_CHAR = '=';
    /**
     * Indices into the six-element array that parseUrl returns and joinUrl reads.
     */
    public static final int SCHEME_PART = 0;
    public static final int AUTHORITY_PART = 1;
    public static final int PORT_PART = 2;
    public static final int PATH_PART = 3;
    public static final int FILE_PART = 4;
    public static final int QUERY_PART = 5;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final String EMPTY = "";
    private static int[] tableCache;

    /**
     * Stores the value big-endian, high byte first, over four bytes from offset; 0x01020304
     * becomes 01 02 03 04.
     */
    public static int writeInt(int value, byte[] buffer, int offset) {
        buffer[offset] = ((byte) (value >> 24 & 0xFF));
        buffer[(offset + 1)] = ((byte) (value >> 16 & 0xFF));
        buffer[(offset + 2)] = ((byte) (value >> 8 & 0xFF));
        buffer[(offset + 3)] = ((byte) (0xFF & value));
        return 4;
    }

    /**
     * Same big-endian layout as writeInt, over eight bytes.
     */
    public static int writeLong(long value, byte[] buffer, int offset) {
        buffer[offset] = ((byte) (int) (value >> 56 & 0xFF));
        buffer[(offset + 1)] = ((byte) (int) (value >> 48 & 0xFF));
        buffer[(offset + 2)] = ((byte) (int) (value >> 40 & 0xFF));
        buffer[(offset + 3)] = ((byte) (int) (value >> 32 & 0xFF));
        buffer[(offset + 4)] = ((byte) (int) (value >> 24 & 0xFF));
        buffer[(offset + 5)] = ((byte) (int) (value >> 16 & 0xFF));
        buffer[(offset + 6)] = ((byte) (int) (value >> 8 & 0xFF));
        buffer[(offset + 7)] = ((byte) (int) (value & 0xFF));
        return 8;
    }

    public static int copyBytes(byte[] src, int srcOffset, byte[] dest, int destOffset, int length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
        return length;
    }

    /**
     * Replaces every non-overlapping match from left to right and returns null if any argument is
     * null; e.g. target "ab", replacement "X", text "aabab" gives "aXX".
     */
    private static String replaceAll(String target, String replacement, String text) {
        if ((text == null) || (target == null) || (replacement == null)) {
            return null;
        }
        if (!text.contains(target)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        // Each pass keeps the text before the match, adds the replacement and drops everything
        // through the match, so later searches start after it.
        for (; ; ) {
            int i = text.indexOf(target);
            if (i == -1) {
                break;
            }
            builder.append(text.substring(0, i));
            builder.append(replacement);
            text = text.substring(i + target.length());


        }

        builder.append(text);
        return builder.toString();
    }

    /**
     * Inverse of parseUrl: each part that is not empty is added with its delimiter; the scheme is
     * followed by a separator string from StringDecryptor.
     */
    private static String joinUrl(String[] parts) {
        StringBuilder builder = new StringBuilder();
        if (!parts[0].equals("")) {
            builder.append(parts[0]);
            builder.append(StringDecryptor._se_v1("").intern());
        }
        if (!parts[1].equals("")) {
            builder.append(parts[1]);
        }
        if (!parts[2].equals("")) {
            builder.append(':');
            builder.append(parts[2]);
        }
        // The path is followed by '/' unless it equals one particular constant, so path "/a/b"
        // with file "f.txt" yields "/a/b/f.txt".
        if (!parts[3].equals("")) {
            builder.append(parts[3]);
            if (!(parts[3]).equals(StringDecryptor._se_v1("").intern())) {
                builder.append('/');
            }
        }
        if (!parts[4].equals("")) {
            builder.append(parts[4]);
        }
        if (!parts[5].equals("")) {
            builder.append('?');
            builder.append(parts[5]);
        }
        return builder.toString();
    }

    /**
     * Bytes FF FE give -2 here, because the int is narrowed to short; readUnsignedShort returns
     * 65534 for the same bytes.
     */
    public static short readShort(byte[] buffer, int offset) {
        int i = 0xFF & buffer[offset];
        i <<= 8;
        return (short) (i | 0xFF & buffer[(offset + 1)]);
    }

    /**
     * Swallows any Throwable from close, unlike closeQuietly, which lets unchecked exceptions
     * through.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {

        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until end of stream; it neither flushes nor closes either stream.
     */
    private static void pipe(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte['Ѐ'];
        for (; ; ) {
            int i = in.read(buffer);
            if (i == -1) {
                break;
            }
            out.write(buffer, 0, i);

        }

    }

    private static void copyAndFlush(InputStream in, OutputStream out, int mode)
            throws IOException {
        DeflateStream deflateStream = new DeflateStream(out, mode);
        pipe(in, deflateStream);
        // finish must follow the copy so the deflater flushes its remaining output.
        deflateStream.finish();
    }

    // Splits the value into 7-bit groups, most significant first; every byte but the last has the high bit set
    public static byte[] encodeVarint(int value) {
        // i counts output bytes; j collects the 7-bit groups from its top byte down, with each
        // earlier group shifted one byte lower and marked with 0x80.
        int i = 0;
        int j = 0;
        // The do-while yields one byte for 0. For 300, the first pass stores 0x2C, then shifts it
        // down and marks it (0x802C0000); the second ORs in 2, giving 0x822C0000.
        do {
            j |= (value & 0x7F) << 24;


            value >>>= 7;
            i++;
            if (value > 0) {
                j = j >>> 8 | 0x80000000;
            }
        } while (value > 0);

        byte[] result = new byte[i];
        int k = 24;
        // Reads bytes from the top of j downward, so 300 gives {0x82, 0x2C}: 2*128 + 44.
        for (int m = 0; m < i; m++) {
            int n = j >>> k;
            result[m] = ((byte) n);
            k -= 8;

        }

        return result;
    }

    /**
     * Returns null if writing fails. finish runs before toByteArray so the gzip trailer is
     * included.
     */
    public static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = null;
        byte[] result = null;
        try {
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(data);
            gzipOut.finish();
            result = out.toByteArray();
        } catch (Throwable ignored) {
            ;
        }

        closeQuietly(gzipOut);
        closeQuietly(out);

        return result;
    }

    // Returns the URL split into parts, indexed by SCHEME_PART .. QUERY_PART; missing parts are empty
    public static String[] parseUrl(String url) {
        StringBuilder builder = new StringBuilder(url);
        String[] parts = new String[6];
        for (int i = 0; i < 6; i++) {
            parts[i] = "";
        }
        // A match at index 0 means an empty scheme and is rejected. Otherwise the scheme and one
        // character at the match are removed from the builder.
        int j = url.indexOf(StringDecryptor._se_v1("").intern());
        if (j > 0) {
            parts[SCHEME_PART] = url.substring(0, j);
            builder.delete(0, j + 1);
        } else if (j == 0) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
        }
        int k;
        // Authority is read only after a leading "//". Its end k is the first '/' or the end of
        // the string.
        if ((builder.length() >= 2) && (builder.charAt(0) == '/') && (builder.charAt(1) == '/')) {
            builder.delete(0, 2);
            k = builder.toString().indexOf('/');
            if (k < 0) {
                k = builder.length();
            }
            if (k != 0) {
                // lastIndexOf(':') searches the whole rest, so a colon after the first '/' throws.
                // For "host:8080/a", k is 9 and m is 4, giving port "8080", authority "host" and
                // leaving "/a".
                int m = builder.toString().lastIndexOf(':');
                if (m >= 0) {
                    if (m > k) {
                        throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
                    }
                    parts[PORT_PART] = builder.toString().substring(m + 1, k);
                } else {
                    m = k;
                }
                parts[AUTHORITY_PART] = builder.toString().substring(0, m);
                builder.delete(0, k);
            }
        }
        if (builder.length() > 0) {
            String str = builder.toString();
            // The path is everything before the last '/'. With no '/', path stays empty and the
            // whole remainder is read as file and query.
            k = str.lastIndexOf('/');
            int n;
            if (k > 0) {
                parts[PATH_PART] = str.substring(0, k);
            } else if (k == 0) {
                n = str.indexOf('?');
                if (n > 0) {
                    throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
                }
                parts[PATH_PART] = str;
                return parts;
            }
            // For "/a/b/f.txt?x=1" this gives path "/a/b", file "f.txt" and query "x=1". A
            // trailing '/' leaves file and query empty.
            if (k < str.length() - 1) {
                String fileAndQuery = str.substring(k + 1);
                n = fileAndQuery.indexOf('?');
                if (n >= 0) {
                    parts[FILE_PART] = fileAndQuery.substring(0, n);
                    parts[QUERY_PART] = fileAndQuery.substring(n + 1);
                } else {
                    parts[FILE_PART] = fileAndQuery;
                }
            }
        } else {
            // With nothing after the authority, the path is set to a constant from
            // StringDecryptor.
            parts[PATH_PART] = StringDecryptor._se_v1("").intern();
        }
        return parts;
    }

    public static int writeShort(int value, byte[] buffer, int offset) {
        buffer[offset] = ((byte) (value >> 8 & 0xFF));
        buffer[(offset + 1)] = ((byte) (0xFF & value));
        return 2;
    }

    public static int readUnsignedShort(byte[] buffer, int offset) {
        int i = 0xFF & buffer[offset];
        i <<= 8;
        return (0xFF & buffer[(offset + 1)]) | i;


    }

    private static void decodeStream(InputStream in, OutputStream out)
            throws IOException {
        InflateStream inflateStream = new InflateStream(in);
        pipe(inflateStream, out);
    }

    public static byte[] emptyBytes(int size) {
        return new byte[0];
    }

    /**
     * Returns null if the data is not valid gzip or reading fails. Bytes are read one at a time
     * until end of stream.
     */
    public static byte[] gzipDecompress(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        GZIPInputStream gzipIn = null;
        byte[] result = null;
        ByteArrayOutputStream out = null;
        try {
            gzipIn = new GZIPInputStream(in);
            out = new ByteArrayOutputStream();
            for (int i = 0; (i = gzipIn.read()) != -1; ) {
                out.write(i);

            }

            result = out.toByteArray();
        } catch (Throwable ignored) {
            ;
        }

        closeQuietly(out);
        closeQuietly(gzipIn);
        closeQuietly(in);

        return result;
    }

    private static int writeByte(int value, byte[] buffer, int offset) {
        buffer[offset] = ((byte) (value & 0xFF));
        return 1;
    }

    /**
     * Big-endian reassembly that mirrors writeInt; masking each byte with 0xFF stops sign
     * extension from spreading.
     */
    public static int readInt(byte[] buffer, int offset) {
        int i = 0xFF & buffer[offset];
        i <<= 8;
        i |= 0xFF & buffer[(offset + 1)];
        i <<= 8;
        i |= 0xFF & buffer[(offset + 2)];
        i <<= 8;
        return i | 0xFF & buffer[(offset + 3)];
    }

    /**
     * Deflates with mode 0 and wraps any failure in a RuntimeException. Closing a
     * ByteArrayOutputStream has no effect, so toByteArray still works after finally runs.
     */
    public static byte[] encodeBytes(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DeflateStream deflateStream = new DeflateStream(out, 0);
            pipe(in, deflateStream);
            deflateStream.finish();
        } catch (Throwable e) {


            throw new RuntimeException(StringDecryptor._se_v1("").intern(), e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return out.toByteArray();
    }

    /**
     * Mirrors writeLong; masking with 255L keeps each byte unsigned before it is shifted into
     * place.
     */
    public static long readLong(byte[] buffer, int offset) {
        long l = 255L & buffer[offset];
        l <<= 8;
        l |= 255L & buffer[(offset + 1)];
        l <<= 8;
        l |= 255L & buffer[(offset + 2)];
        l <<= 8;
        l |= 255L & buffer[(offset + 3)];
        l <<= 8;
        l |= 255L & buffer[(offset + 4)];
        l <<= 8;
        l |= 255L & buffer[(offset + 5)];
        l <<= 8;
        l |= 255L & buffer[(offset + 6)];
        l <<= 8;
        return l | 255L & buffer[(offset + 7)];
    }

    /**
     * Inflates the whole array through pipe; failures become a RuntimeException, as in
     * encodeBytes.
     */
    private static byte[] decodeBytes(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InflateStream inflateStream = new InflateStream(in);
            pipe(inflateStream, out);
        } catch (Throwable e) {


            throw new RuntimeException(StringDecryptor._se_v1("").intern(), e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return out.toByteArray();
    }

    private static int readUnsignedByte(byte[] buffer, int offset) {
        return 0xFF & buffer[offset];
    }
}
