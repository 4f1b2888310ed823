/*
 * A Request2 task that carries a URL, a payload object and a callback. Any URL given to the
 * constructor is split by CodecUtils.parseUrl and rebuilt by the same rules as CodecUtils.joinUrl
 * before it is stored. When the request is released, the callback hears of it before the base
 * class release runs.
 */
package com.igexin.net.codec;

import apkmanager.stringen.v1.StringDecryptor;
import com.igexin.task.scheduler.Request2;

public abstract class UrlRequest
        extends Request2 {
    public static final int TYPE_UNSET = -2048;
    public Object payload;
    public String url;
    public Callback listener;

    /**
     * Leaves url null, because the main constructor skips parsing when url is null.
     */
    private UrlRequest(int type, Callback callback) {
        this(type, null, callback);
    }


    /**
     * A malformed URL makes parseUrl throw IllegalArgumentException, which escapes this
     * constructor.
     */
    public UrlRequest(int type, String url, Callback callback) {
        super(type);

        if (url != null) {
            // Rebuild the URL from its parsed parts
            String[] parts = CodecUtils.parseUrl(url);
            StringBuilder builder = new StringBuilder();
            if (!parts[CodecUtils.SCHEME_PART].equals("")) {
                builder.append(parts[CodecUtils.SCHEME_PART]);
                builder.append(StringDecryptor._se_v1("").intern());
            }

            if (!parts[CodecUtils.AUTHORITY_PART].equals("")) {
                builder.append(parts[CodecUtils.AUTHORITY_PART]);
            }

            if (!parts[CodecUtils.PORT_PART].equals("")) {
                builder.append(':');
                builder.append(parts[CodecUtils.PORT_PART]);
            }

            if (!parts[CodecUtils.PATH_PART].equals("")) {
                builder.append(parts[CodecUtils.PATH_PART]);
                // A '/' is added after the path unless the path equals one particular constant, as
                // in joinUrl.
                if (!(parts[CodecUtils.PATH_PART]).equals(StringDecryptor._se_v1("").intern())) {
                    builder.append('/');
                }
            }

            if (!parts[CodecUtils.FILE_PART].equals("")) {
                builder.append(parts[CodecUtils.FILE_PART]);
            }

            if (!parts[CodecUtils.QUERY_PART].equals("")) {
                builder.append('?');
                builder.append(parts[CodecUtils.QUERY_PART]);
            }

            this.url = builder.toString();
        }

        this.listener = callback;
    }

    /**
     * Uses type 0 for the Request2 base.
     */
    public UrlRequest(String url, Callback callback) {
        this(0, url, callback);
    }

    /**
     * Same parse-and-rebuild steps as the constructor, returned without storing.
     */
    private static String buildUrl(String url) {
        String[] parts = CodecUtils.parseUrl(url);
        StringBuilder builder = new StringBuilder();
        if (!parts[CodecUtils.SCHEME_PART].equals("")) {
            builder.append(parts[CodecUtils.SCHEME_PART]);
            builder.append(StringDecryptor._se_v1("").intern());
        }
        if (!parts[CodecUtils.AUTHORITY_PART].equals("")) {
            builder.append(parts[CodecUtils.AUTHORITY_PART]);
        }
        if (!parts[CodecUtils.PORT_PART].equals("")) {
            builder.append(':');
            builder.append(parts[CodecUtils.PORT_PART]);
        }
        if (!parts[CodecUtils.PATH_PART].equals("")) {
            builder.append(parts[CodecUtils.PATH_PART]);
            if (!(parts[CodecUtils.PATH_PART]).equals(StringDecryptor._se_v1("").intern())) {
                builder.append('/');
            }
        }
        if (!parts[CodecUtils.FILE_PART].equals("")) {
            builder.append(parts[CodecUtils.FILE_PART]);
        }
        if (!parts[CodecUtils.QUERY_PART].equals("")) {
            builder.append('?');
            builder.append(parts[CodecUtils.QUERY_PART]);
        }
        return builder.toString();
    }

    private void copyFrom(UrlRequest other) {
        // The base state is copied first. The url and listener references are then shared with the
        // other request.
        super.copyFrom(other);
        this.url = other.url;
        this.listener = other.listener;
    }

    @Override
    public void release() {
        // The listener is told before super.release, while this request's state is still in place.
        if (this.listener != null) {
            this.listener.onRelease();
        }
        super.release();
    }
}
