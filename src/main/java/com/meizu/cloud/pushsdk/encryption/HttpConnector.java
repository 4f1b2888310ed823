/*
 * Sends an encrypted, gzip-compressed request body to one fixed URL and keeps a value the server
 * returns, using KeyManager for both. request first runs addCacheData, which adds either the
 * stored payload or the encrypted key as a header. sendRequest then encrypts and Base64-encodes
 * the body, writes it, and passes a response header to KeyManager.savePayload, so the next request
 * sends that value. getInstance must run first, because its constructor calls KeyManager.init
 * before any KeyManager.getInstance call here.
 */
package com.meizu.cloud.pushsdk.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnector {
    /**
     * Created lazily by getInstance; later calls return this object and ignore their Context
     * argument.
     */
    private static HttpConnector instance = null;
    private static final Object LOCK = new Object();
    private static final String TAG;

    private HttpConnector(Context context) {
        try {
            System.setProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyManager.init(context);
    }

    /**
     * Double-checked creation under LOCK, so concurrent first calls build at most one connector.
     */
    public static HttpConnector getInstance(Context mContext) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpConnector(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Adds at most one entry, into the caller's map when one is given and into a new map when
     * headers is null; the stored payload wins over the encrypted key.
     */
    private Map<String, String> addCacheData(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>(2);
        }
        // A non-empty payload here is a value that processResponseHeader saved from an earlier
        // response.
        byte[] payload = KeyManager.getInstance().getPayload();
        if (payload != null && payload.length > 0) {
            String payloadString = new String(payload);
            DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + payloadString);
            headers.put(H9e64959a._se_v1("").intern(), payloadString);
        } else {
            byte[] encryptedKey = KeyManager.getInstance().getEncryptedKeyBase64();
            if (encryptedKey != null && encryptedKey.length > 0) {
                String keyString = new String(KeyManager.getInstance().getEncryptedKeyBase64());
                DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + keyString);
                headers.put(H9e64959a._se_v1("").intern(), keyString);
            }
        }
        return headers;
    }

    /**
     * The final close writes the gzip trailer and ends the body, so it must run before the
     * response is read; a failure while closing is ignored.
     */
    private void writeGzipBody(HttpURLConnection connection, byte[] data) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new GZIPOutputStream(connection.getOutputStream());
            outputStream.write(data);
            outputStream.flush();
        } catch (Throwable e) {
            // On a write failure the stream is closed quietly and the original exception is
            // rethrown to sendRequest.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw e;
        }
        try {
            outputStream.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * A non-empty value of this response header replaces the stored payload, which addCacheData
     * then sends on the next request.
     */
    private void processResponseHeader(URLConnection connection) {
        try {
            String headerField = connection.getHeaderField(H9e64959a._se_v1("").intern());
            DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + headerField);
            if (!TextUtils.isEmpty(headerField)) {
                KeyManager.getInstance().savePayload(headerField);
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Reads one byte at a time until read returns -1; the caller stays responsible for closing
     * inputStream.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    return outputStream.toByteArray();
                }
                outputStream.write(read);
            }
        } finally {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns null when body is null, when the URL is malformed, or when the exchange fails inside
     * the inner try; exceptions from openConnection or setRequestMethod reach request instead.
     */
    private HttpResponse sendRequest(String method, Map<String, String> headers, String body) throws Exception {
        InputStream inputStream = null;
        HttpResponse response = null;
        if (body != null) {
            // getBytes uses the platform default charset.
            byte[] encrypted = KeyManager.getInstance().encrypt(body.getBytes());
            String encodedBody;
            if (encrypted != null) {
                // NO_WRAP keeps the Base64 text on a single line.
                encodedBody = new String(Base64.encode(encrypted, Base64.NO_WRAP));
            } else {
                // If encryption yields null, the request is still sent, but with no body.
                encodedBody = null;
            }
            URL url;
            try {
                url = new URL(H9e64959a._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return response;
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Both timeouts are 30000 ms, which is 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Caller headers are applied after these four, so an entry with the same name replaces
            // the fixed value.
            connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            try {
                // The body must be written before getResponseCode, because that call sends the
                // request.
                if (encodedBody != null) {
                    writeGzipBody(connection, encodedBody.getBytes());
                }
                int responseCode = connection.getResponseCode();
                DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + responseCode);
                // Headers are handled before the body is read, so a payload is saved even if
                // getInputStream then throws, for example on an HTTP error status; in that case
                // response stays null.
                processResponseHeader(connection);
                logResponseHeader(connection);
                inputStream = connection.getInputStream();
                byte[] data;
                if (inputStream != null) {
                    data = readBytes(inputStream);
                    if (data != null) {
                        String content = new String(data);
                        DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + content);
                        // The body is only parsed here; the value read is not used
                        try {
                            // A body that is not valid JSON is only logged; the response is still
                            // built from the raw text.
                            new JSONObject(content).getInt(H9e64959a._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    data = null;
                }
                // For example, status 200 with body {"a":1} gives HttpResponse(200, "{\"a\":1}").
                response = data != null ? new HttpResponse(responseCode, new String(data))
                        : new HttpResponse(responseCode, null);
            } catch (Exception e) {
                DebugLogger.e(TAG, H9e64959a._se_v1("").intern() + e.getMessage());
            } finally {
                // Runs on success and on failure, so the stream is closed and the connection
                // released either way.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Only logs this header and keeps no state.
     */
    private void logResponseHeader(URLConnection connection) {
        try {
            String headerField = connection.getHeaderField(H9e64959a._se_v1("").intern());
            DebugLogger.d(TAG, H9e64959a._se_v1("").intern() + headerField);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Public entry point; any exception that escapes sendRequest is printed and null is returned.
     */
    public HttpResponse request(String method, Map<String, String> headers, String body) {
        Map<String, String> allHeaders = addCacheData(headers);
        HttpResponse response = null;
        try {
            return sendRequest(method, allHeaders, body);
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }

    static {
        TAG = "";
    }
}
