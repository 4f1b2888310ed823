package com.igexin.net.codec;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * Base64-decoding input stream, the reverse of DeflateStream.
 */
final class InflateStream extends FilterInputStream {

    InflateStream(InputStream in) {
        super(Base64.getDecoder().wrap(in));
    }
}
