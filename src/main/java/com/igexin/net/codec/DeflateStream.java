package com.igexin.net.codec;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Base64-encoding output stream (CodecUtils' alphabet, '=' padding); finish() writes the last group.
 */
final class DeflateStream extends FilterOutputStream {

    DeflateStream(OutputStream out, int mode) {
        super(Base64.getEncoder().wrap(out));
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public void finish() throws IOException {
        out.close();
    }
}
