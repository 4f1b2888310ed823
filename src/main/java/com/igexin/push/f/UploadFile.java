/*
 * Holds one upload payload, built from a file, a path or raw bytes, with an optional name and MIME
 * type. readBytes returns the bytes it holds, or reads the whole file once and keeps the result in
 * data for later calls. The private helpers sniff the first ten bytes for GIF, PNG, JFIF and BMP
 * signatures to pick a type string. c stores its chosen MIME type in mimeType, so content is
 * inspected only while no type is set.
 */
package com.igexin.push.f;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UploadFile {
    public File file;
    public String mimeType;
    public String fileName;
    /**
     * Once this is set, readBytes returns it and never touches file again.
     */
    private byte[] data;

    private UploadFile(File file) {
        this.file = file;
    }

    private UploadFile(String path) {
        this(new File(path));
    }

    private UploadFile(byte[] data) {
        this.data = data;
    }

    private UploadFile(String name, byte[] data) {
        this.fileName = name;
        this.data = data;
    }

    private UploadFile(String name, byte[] data, String mimeType) {
        this(name, data);
        this.mimeType = mimeType;
    }

    /**
     * Maps the sniffed signature to a type-specific string and returns a fallback string when
     * nothing matches. Null input or input shorter than ten bytes always gets the fallback. The
     * tests run in the order GIF, PNG, JFIF, BMP, and the first match wins.
     */
    private static String a(byte[] data) {
        String bmpType = StringDecryptor._se_v1("").intern();
        String pngType = StringDecryptor._se_v1("").intern();
        String gifType = StringDecryptor._se_v1("").intern();
        String jpegType = StringDecryptor._se_v1("").intern();
        String type = null;
        // Ten bytes are required because the JFIF test reads indices 6 to 9. Shorter data skips
        // every test rather than risk an index error.
        if (data != null && data.length >= 10) {
            // "GIF" first 3 bytes
            if (data[0] == 0x47
                    && data[1] == 0x49
                    && data[2] == 0x46) {
                type = gifType;
            }
            // "PNG" in ascii (bytes 1, 2, and 3)
            else if (data[1] == 0x50
                    && data[2] == 0x4E
                    && data[3] == 0x47) {
                type = pngType;
            }
            // bytes 6 - 9 contain JFIF
            else if (data[6] == 0x4a
                    && data[7] == 0x46
                    && data[8] == 0x49
                    && data[9] == 0x46) {
                type = jpegType;
            }
            // ascii starts with BM (Bitmap)
            else if (data[0] == 0x42
                    && data[1] == 0x4D) {
                type = bmpType;
            }
        }

        if (jpegType.equals(type)) {
            return StringDecryptor._se_v1("").intern();
        } else if (gifType.equals(type)) {
            return StringDecryptor._se_v1("").intern();
        } else if (pngType.equals(type)) {
            return StringDecryptor._se_v1("").intern();
        } else if (bmpType.equals(type)) {
            return StringDecryptor._se_v1("").intern();
        }

        return StringDecryptor._se_v1("").intern();
    }

    /**
     * Returns the given name. If there is none and the file exists, it falls back to the file's
     * own name and stores it so later calls reuse it. It stays null for byte-only instances
     * created without a name.
     */
    private String b() {
        if (fileName == null && file != null && file.exists()) {
            fileName = file.getName();
        }
        return fileName;
    }

    /**
     * @see #a(byte[])
     */
    private static String b(byte[] data) {
        // Runs the same signature tests as a(byte[]) but returns null when nothing matches, so a
        // caller can tell unknown content from a recognized type.
        if (data != null && data.length >= 10) {
            // "GIF" first 3 bytes
            if (data[0] == 0x47
                    && data[1] == 0x49
                    && data[2] == 0x46) {
                return StringDecryptor._se_v1("").intern();
            }
            // "PNG" in ascii (bytes 1, 2, and 3)
            else if (data[1] == 0x50
                    && data[2] == 0x4E
                    && data[3] == 0x47) {
                return StringDecryptor._se_v1("").intern();
            }
            // bytes 6 - 9 contain JFIF
            else if (data[6] == 0x4a
                    && data[7] == 0x46
                    && data[8] == 0x49
                    && data[9] == 0x46) {
                return StringDecryptor._se_v1("").intern();
            }
            // ascii starts with BM (Bitmap)
            else if (data[0] == 0x42
                    && data[1] == 0x4D) {
                return StringDecryptor._se_v1("").intern();
            }
        }

        return null;
    }

    /**
     * Computes the type only while mimeType is null, reading the content through readBytes, which
     * may load the file. The result is stored, so later calls return it without reading again. An
     * IOException from reading propagates and leaves mimeType null.
     */
    private String c() throws IOException {
        if (mimeType == null) {
            byte[] data = readBytes();
            String bmpType = StringDecryptor._se_v1("").intern();
            String pngType = StringDecryptor._se_v1("").intern();
            String gifType = StringDecryptor._se_v1("").intern();
            String jpegType = StringDecryptor._se_v1("").intern();
            String type = null;
            if (data != null && data.length >= 10) {
                // "GIF" first 3 bytes
                if (data[0] == 0x47
                        && data[1] == 0x49
                        && data[2] == 0x46) {
                    type = gifType;
                }
                // "PNG" in ascii (bytes 1, 2, and 3)
                else if (data[1] == 0x50
                        && data[2] == 0x4E
                        && data[3] == 0x47) {
                    type = pngType;
                }
                // bytes 6 - 9 contain JFIF
                else if (data[6] == 0x4a
                        && data[7] == 0x46
                        && data[8] == 0x49
                        && data[9] == 0x46) {
                    type = jpegType;
                }
                // ascii starts with BM (Bitmap)
                else if (data[0] == 0x42
                        && data[1] == 0x4D) {
                    type = bmpType;
                }
            }

            if (jpegType.equals(type)) {
                mimeType = StringDecryptor._se_v1("").intern();
            } else if (gifType.equals(type)) {
                mimeType = StringDecryptor._se_v1("").intern();
            } else if (pngType.equals(type)) {
                mimeType = StringDecryptor._se_v1("").intern();
            } else if (bmpType.equals(type)) {
                mimeType = StringDecryptor._se_v1("").intern();
            } else {
                // Unrecognized or short content still gets a fallback value, so mimeType is set
                // after any successful read.
                mimeType = StringDecryptor._se_v1("").intern();
            }
        }

        return mimeType;
    }

    /**
     * Returns data unchanged when it is already set, or when there is no file or the file does not
     * exist, so the result can be null. Otherwise it copies the file into memory one byte at a
     * time, stores the bytes in data and returns them. A read failure throws IOException and
     * leaves data unset.
     */
    public final byte[] readBytes() throws IOException {
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        if (data != null || file == null || !file.exists()) {
            return data;
        }

        try {
            is = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            int ch;

            while ((ch = is.read()) != -1) {
                bos.write(ch);
            }

            data = bos.toByteArray();
        } finally {
            // Both streams are closed in the finally block, so the file handle is released even
            // when reading fails.
            if (bos != null) {
                bos.close();
            }

            if (is != null) {
                is.close();
            }
        }

        return data;
    }

}
