package com.igexin.push.f;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UploadFile {
    public File c;
    public String b;
    public String a;
    private byte[] d;

    private UploadFile(File file) {
        this.c = file;
    }

    private UploadFile(String path) {
        this(new File(path));
    }

    private UploadFile(byte[] data) {
        this.d = data;
    }

    private UploadFile(String name, byte[] data) {
        this.a = name;
        this.d = data;
    }

    private UploadFile(String name, byte[] data, String mimeType) {
        this(name, data);
        this.b = mimeType;
    }

    private static String a(byte[] data) {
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

    private String b() {
        if (a == null && c != null && c.exists()) {
            a = c.getName();
        }
        return a;
    }

    /**
     * @see #a(byte[])
     */
    private static String b(byte[] data) {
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

    private String c() throws IOException {
        if (b == null) {
            byte[] data = a();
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
                b = StringDecryptor._se_v1("").intern();
            } else if (gifType.equals(type)) {
                b = StringDecryptor._se_v1("").intern();
            } else if (pngType.equals(type)) {
                b = StringDecryptor._se_v1("").intern();
            } else if (bmpType.equals(type)) {
                b = StringDecryptor._se_v1("").intern();
            } else {
                b = StringDecryptor._se_v1("").intern();
            }
        }

        return b;
    }

    public final byte[] a() throws IOException {
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        if (d != null || c == null || !c.exists()) {
            return d;
        }

        try {
            is = new FileInputStream(c);
            bos = new ByteArrayOutputStream();
            int ch;

            while ((ch = is.read()) != -1) {
                bos.write(ch);
            }

            d = bos.toByteArray();
        } finally {
            if (bos != null) {
                bos.close();
            }

            if (is != null) {
                is.close();
            }
        }

        return d;
    }

}
