package com.meizu.cloud.pushsdk.networking;

import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.networking.http.PushResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP requests to the push server: GET with a query, POST with a form body, or a multipart
 * upload with files. execute() never throws: a bad URL or a failed connection gives a failed
 * result.
 */
public class TokenRequest {

    private static int timeoutMs = 30000;

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    private TokenRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /** Sets the connect and read timeout of the requests made from now on. */
    public static void init() {
        timeoutMs = 30000;
    }

    public static TokenRequest get(String url) {
        return new TokenRequest("GET", url);
    }

    public static TokenRequest post(String url) {
        return new TokenRequest("POST", url);
    }

    public static TokenRequest upload(String url) {
        return new TokenRequest("UPLOAD", url);
    }

    public TokenRequest addParams(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public TokenRequest addFile(String name, File file) {
        files.put(name, file);
        return this;
    }

    public TokenRequest build() {
        return this;
    }

    public PushResult<String> execute() {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            String target = "GET".equals(method) && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if ("POST".equals(method)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            } else if ("UPLOAD".equals(method)) {
                writeMultipart(connection);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? null : read(in);
            if (code >= 200 && code < 300) {
                return PushResult.success(body);
            }
            return PushResult.failed(new PushError(code, body, connection.getResponseMessage()));
        } catch (Exception e) {
            return PushResult.failed(new PushError(-1, null, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "----push" + System.currentTimeMillis();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(entry.getValue())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static String encode(Map<String, String> values) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
