/*
 * Maps URL strings to scheduler requests through the Converter interface. newTask builds a Packet
 * when the URL has a fixed prefix and the network flag is set, accepts checks for either of two
 * prefixes, and classify maps the URL scheme to a kind byte.
 */
package com.igexin.push.task;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.Callback;
import com.igexin.net.codec.CodecUtils;
import com.igexin.net.codec.UrlRequest;
import com.igexin.net.dispatch.Packet;
import com.igexin.task.scheduler.Request2;
import com.igexin.base.core.task.api.Converter;
import com.igexin.push.core.PushConfig;

public final class ProtocolFactory implements Converter {
    private static final byte TYPE_PREFIX_A = 1;
    private static final byte TYPE_PREFIX_B = 2;
    private static final byte TYPE_NONE = 3;

    public Context context;

    public ProtocolFactory(Context context2) {
        context = context2;
    }

    /**
     * Returns null when the prefix does not match or PushConfig.networkAvailable is false, so
     * callers must handle a missing request.
     */
    private static UrlRequest createTask(String str, Callback cl) {
        String prefix = StringDecryptor._se_v1("").intern();
        boolean startsWith = str.startsWith(prefix);
        if (startsWith && PushConfig.networkAvailable) {
            Packet packet = new Packet(str, cl);
            return packet;
        }
        return null;
    }

    private static boolean isSupportedTask(UrlRequest request) {
        return request.url.startsWith(StringDecryptor._se_v1("").intern()) || request.url.startsWith(StringDecryptor._se_v1("").intern());
    }

    @Override
    public final byte classify(Request2 r) {
        // Casting to UrlRequest throws ClassCastException for any other Request2.
        byte resolveKind = resolveKind((UrlRequest) r);
        return resolveKind;
    }

    @Override
    public final Request2 newTask(Object obj, Object obj2) {
        UrlRequest createTask = createTask((String) obj, (Callback) obj2);
        return createTask;
    }

    @Override
    public final boolean accepts(Request2 r) {
        boolean isSupportedTask = isSupportedTask((UrlRequest) r);
        return isSupportedTask;
    }

    /**
     * The first scheme match gives 3 and the second gives 2; any other scheme gives 0.
     */
    private static byte resolveKind(UrlRequest r1) {
        byte kind;
        String[] parseUrl = CodecUtils.parseUrl(r1.url);
        if (parseUrl[CodecUtils.SCHEME_PART].equals(StringDecryptor._se_v1("").intern())) {
            kind = TYPE_NONE;
        } else if (parseUrl[CodecUtils.SCHEME_PART].equals(StringDecryptor._se_v1("").intern())) {
            kind = TYPE_PREFIX_B;
        } else {
            kind = 0;
        }
        return kind;
    }
};
