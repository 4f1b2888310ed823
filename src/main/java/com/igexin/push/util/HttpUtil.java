/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as bytes. A
 * parameter map becomes one of three things: a URL query (createConnection, buildUrl, buildQuery
 * and appendQuery), a form body (postFormWithCharset into postBytes), or a multipart body with
 * file parts (postMultipartWithCharset). Every request path ends in readResponse, which reads the
 * normal input stream, or the decoded error text when the server supplied an error stream, and the
 * caller then disconnects in a finally block. Checked failures are mostly rethrown unchecked
 * through sneakyThrow. No state is shared between calls, and each request opens and closes its own
 * connection.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.f.UploadFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * Stateless static helpers; every method except post is private, so post is the only entry point
 * visible outside the class.
 */
public class HttpUtil {
    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";

    private static final int TIMEOUT_MS = 30000;
    private static final String EMPTY_KEY = "";
    private static final String REQUEST_METHOD_GET = "GET";
    private static final String EMPTY_BOUNDARY = "";

    /**
     * Chooses the body format: a non-null, non-empty fileMap gives a multipart request, and
     * anything else, including a null fileMap, falls back to a plain form post with the same fixed
     * charset. In the multipart branch params is iterated directly, so it must not be null there.
     */
    private static byte[] postMultipart(String urlStr, Map<String, String> params, Map<String, UploadFile> fileMap, int timeoutMs, int readTimeoutMs) throws IOException {
        if (fileMap != null && !fileMap.isEmpty()) {
            return postMultipartWithCharset(urlStr, params, fileMap, StringDecryptor._se_v1("").intern(), timeoutMs, readTimeoutMs);
        }
        return postFormWithCharset(urlStr, params, StringDecryptor._se_v1("").intern(), timeoutMs, readTimeoutMs);
    }

    /**
     * Form post with a fixed charset and caller-supplied timeouts; the work happens in
     * postFormWithCharset.
     */
    private static byte[] postForm(String urlStr, Map<String, String> params, int timeoutMs, int readTimeoutMs) throws UnsupportedEncodingException {
        return postFormWithCharset(urlStr, params, StringDecryptor._se_v1("").intern(), timeoutMs, readTimeoutMs);
    }

    /**
     * Same as requestBytes, with the charset fixed so callers pass only the URL, parameters and
     * timeouts.
     */
    private static byte[] getBytes2(String urlStr, Map<String, String> params, int timeoutMs, int readTimeoutMs) {
        return requestBytes(urlStr, params, timeoutMs, readTimeoutMs, StringDecryptor._se_v1("").intern());
    }

    /**
     * Decodes the whole stream with the given charset, 256 chars at a time. The finally block
     * closes the passed stream even when decoding throws, for example on an unknown charset name.
     * A null stream fails when the reader is built, before any read.
     */
    private static String readString(InputStream inputStream, String charsetName) throws IOException {
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
            final StringWriter writer = new StringWriter();

            char[] chars = new char[256];
            int read;
            // read returns -1 at end of stream, so the loop stops there; with a non-empty buffer
            // it does not return 0.
            while ((read = reader.read(chars)) > 0) {
                writer.write(chars, 0, read);
            }
            return writer.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Pulls a charset value out of a Content-Type style header. The header is split into parts,
     * and the first part starting with the key prefix is split once at the key/value delimiter. A
     * non-empty value is returned trimmed. An empty or null header, no matching part, or a
     * matching part with no value all give the default charset.
     */
    private static String extractCharset(String contentType) {
        String charset = StringDecryptor._se_v1("").intern();
        if (!TextUtils.isEmpty(contentType)) {
            final String[] parts = contentType.split(StringDecryptor._se_v1("").intern());
            for (String part : parts) {
                final String trimmed = part.trim();
                if (trimmed.startsWith(StringDecryptor._se_v1("").intern())) {
                    // The limit of 2 keeps any later delimiter characters inside the value instead
                    // of splitting it further.
                    final String[] kv = trimmed.split(StringDecryptor._se_v1("").intern(), 2);
                    if (kv.length == 2 && !TextUtils.isEmpty(kv[1])) {
                        return kv[1].trim();
                    }
                    // Only the first matching part is considered; a later duplicate is never
                    // examined.
                    break;
                }
            }
        }
        return charset;
    }

    /**
     * Reads the body of a connection that is already set up. When getErrorStream is null the
     * normal stream is read, and readBytes may return null if that read fails. Otherwise the error
     * text is decoded and re-encoded with the platform default charset. Any failure, such as an
     * empty error body, propagates unchecked.
     */
    private static byte[] readResponse(HttpURLConnection connection) {
        try {
            if (connection.getErrorStream() == null) {
                return readBytes(connection.getInputStream());
            }
            final String body = readErrorResponse(connection);
            return body.getBytes();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same flow as requestBytes but with a fixed charset. The connection is always disconnected
     * after the body has been read or the read has failed.
     */
    private static byte[] fetchBytes(String urlStr, Map<String, String> params, int timeoutMs, int readTimeoutMs) {
        HttpURLConnection connection = createConnection(urlStr, params, timeoutMs, readTimeoutMs, StringDecryptor._se_v1("").intern());
        try {
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins the entries as key, pair separator, URL-encoded value, with an entry separator between
     * included entries. It returns null for a null or empty map, and an empty string when every
     * entry is skipped. Example: {a:"1", b:"", c:"x y"} gives a, pair separator, 1, entry
     * separator, c, pair separator, x+y. The entry for b is dropped because its value is empty.
     * Keys are appended without encoding. Iteration order follows the map.
     */
    private static String buildQuery(Map<String, String> params, String charsetName) {
        try {
            if (params == null || params.isEmpty()) {
                return null;
            }
            String charset = charsetName;
            // A null or empty charset name falls back to a fixed default, so URLEncoder never gets
            // an empty name.
            if (TextUtils.isEmpty(charset)) {
                charset = StringDecryptor._se_v1("").intern();
            }

            final StringBuilder builder = new StringBuilder();
            final Set<Map.Entry<String, String>> entries = params.entrySet();
            // Despite its name, this flag means "an entry has already been written". It puts the
            // separator before every included entry except the first, so skipped entries never
            // leave a stray separator.
            boolean first = false;
            for (Map.Entry<String, String> entry : entries) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                if (first) {
                    builder.append(StringDecryptor._se_v1("").intern());
                } else {
                    first = true;
                }
                builder.append(key);
                builder.append(StringDecryptor._se_v1("").intern());
                builder.append(URLEncoder.encode(value, charset));
            }
            return builder.toString();
        } catch (Throwable throwable) {
            // An unknown charset makes URLEncoder throw UnsupportedEncodingException, which leaves
            // here unchecked.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes a ready-made body and reads the reply. The explicit timeouts replace the 30000 ms
     * defaults that openConnection sets. The stream is closed before the connection is
     * disconnected, whether the call succeeds or fails.
     */
    private static byte[] postBytes(String urlStr, String contentType, byte[] body, int timeoutMs, int readTimeoutMs) {
        try {
            HttpURLConnection connection = null;
            OutputStream stream = null;
            try {
                connection = openConnection(new URL(urlStr), StringDecryptor._se_v1("").intern(), contentType);
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(readTimeoutMs);

                stream = connection.getOutputStream();
                // Getting the output stream and writing to it starts the request; readResponse
                // then waits for the server's reply under the read timeout.
                stream.write(body);
                return readResponse(connection);
            } catch (IOException error) {
                throw error;
            } finally {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Public entry point: sends the bytes as the body with a fixed content type and 10000 ms
     * connect and read timeouts. Failures reach the caller as unchecked exceptions.
     */
    public static byte[] post(String urlStr, byte[] body) {
        return postBytes(urlStr, StringDecryptor._se_v1("").intern(), body, 10000, 10000);
    }

    /**
     * Opens a connection with input and output enabled and 30000 ms timeouts, which callers
     * usually override. It sets a fixed header, the given content type, and a host-with-port
     * header. Nothing is sent until a stream is requested.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            connection.setRequestProperty(StringDecryptor._se_v1("").intern(), contentType);
            // A URL without an explicit port reports -1, so the scheme's default port is used
            // instead; for example, an https URL with no port yields its host plus 443.
            final String host = url.getHost() + StringDecryptor._se_v1("").intern() + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            connection.setRequestProperty(StringDecryptor._se_v1("").intern(), host);
            return connection;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds the query string and attaches it to the base URL; null or empty params leave the URL
     * unchanged.
     */
    private static URL buildUrl(String urlStr, Map<String, String> params, String charsetName) {
        return appendQuery(urlStr, buildQuery(params, charsetName));
    }

    /**
     * Copies the stream into memory in 1024-byte chunks. Any exception, including one on a null
     * stream, yields null rather than a partial array. Close failures are ignored so they cannot
     * hide a result that was already read.
     */
    private static byte[] readBytes(InputStream inputStream) {
        BufferedInputStream buffered = null;
        try {
            buffered = new BufferedInputStream(inputStream);
            ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = buffered.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } catch (Exception ioException) {
            return null;
        } finally {
            if (buffered != null) {
                try {
                    buffered.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Opens a connection whose URL carries the params as a query, reads the reply and always
     * disconnects, even when reading throws.
     */
    private static byte[] requestBytes(String urlStr, Map<String, String> params, int timeoutMs, int readTimeoutMs, String charsetName) {
        HttpURLConnection connection = createConnection(urlStr, params, timeoutMs, readTimeoutMs, charsetName);
        try {
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Concatenates two fixed text pieces around the boundary, then the content type, and encodes
     * the result with the given charset; an unknown charset throws UnsupportedEncodingException.
     */
    private static byte[] encodeBoundaryBody(String boundary, String contentType, String charsetName) throws UnsupportedEncodingException {
        String body = StringDecryptor._se_v1("").intern() + boundary + StringDecryptor._se_v1("").intern() + contentType;
        return body.getBytes(charsetName);
    }

    /**
     * Decodes the error body with the charset named in the response's Content-Type header, or the
     * default. An empty body becomes an IOException whose message is the status code, a separator
     * and the status message, so an error reply is never returned as empty bytes.
     */
    private static String readErrorResponse(HttpURLConnection connection) throws IOException {
        String charset = extractCharset(connection.getContentType());
        String responseBody = readString(connection.getErrorStream(), charset);
        if (TextUtils.isEmpty(responseBody)) {
            throw new IOException(connection.getResponseCode() + StringDecryptor._se_v1("").intern() + connection.getResponseMessage());
        }
        return responseBody;
    }

    private static HttpURLConnection createConnection(String baseUrl, Map<String, String> params, int timeoutMs, int readTimeoutMs, String charsetName) {
        // String.valueOf turns a null charset into the text "null" instead of throwing.
        String contentType = StringDecryptor._se_v1("").intern().concat(String.valueOf(charsetName));
        URL url = buildUrl(baseUrl, params, charsetName);
        HttpURLConnection connection = openConnection(url, StringDecryptor._se_v1("").intern(), contentType);
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        return connection;
    }

    /**
     * Streams a multipart body. Each param is written as the boundary line plus a text part, then
     * each file as the boundary line, a header and its raw bytes, then a closing boundary. The
     * boundary is the current time in milliseconds, so two calls in the same millisecond share a
     * boundary value. Missing fileName and mimeType values are filled in on the caller's
     * UploadFile objects, so later uploads of the same object reuse them.
     */
    private static byte[] postMultipartWithCharset(String urlStr, Map<String, String> params, Map<String, UploadFile> fileMap, String charsetName, int timeoutMs, int readTimeoutMs) throws IOException {
        String boundaryPrefix = StringDecryptor._se_v1("").intern();
        String boundary = "" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        OutputStream stream = null;

        try {
            String contentType = new StringBuilder(StringDecryptor._se_v1("").intern()).append(charsetName)
                    .append(StringDecryptor._se_v1("").intern()).append(boundary).toString();
            connection = openConnection(new URL(urlStr), StringDecryptor._se_v1("").intern(), contentType);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            stream = connection.getOutputStream();

            byte[] boundaryLine = new StringBuilder(boundaryPrefix).append(boundary)
                    .append(StringDecryptor._se_v1("").intern()).toString().getBytes(charsetName);
            String partPrefix = StringDecryptor._se_v1("").intern();

            for (final Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                byte[] contentBytes = (partPrefix + key + StringDecryptor._se_v1("").intern() + value).getBytes(charsetName);
                stream.write(boundaryLine);
                stream.write(contentBytes);
            }

            for (final Map.Entry<String, UploadFile> fileEntry : fileMap.entrySet()) {
                UploadFile mediaFile = fileEntry.getValue();
                if (mediaFile.fileName == null) {
                    File file = mediaFile.file;
                    // A null name stays null when the file is absent or missing on disk; the
                    // empty-name fallback further down then applies.
                    if (file != null && file.exists()) {
                        mediaFile.fileName = mediaFile.file.getName();
                    }
                }
                String fileName = mediaFile.fileName;
                if (mediaFile.mimeType == null) {
                    // The content is read here only to sniff its type, and read again below for
                    // the body.
                    byte[] fileBytes = mediaFile.readBytes();
                    String bmp = StringDecryptor._se_v1("").intern();
                    String png = StringDecryptor._se_v1("").intern();
                    String gif = StringDecryptor._se_v1("").intern();
                    String jpeg = StringDecryptor._se_v1("").intern();
                    // Guess the image type from the file's magic bytes
                    String fileType = null;
                    // Requiring at least 10 bytes keeps the highest index used, 9, in range.
                    // Shorter or unreadable content leaves fileType null and drops to the last
                    // mimeType branch. The checks run in order, so the first one that matches
                    // wins, even if later byte patterns would also match.
                    if (fileBytes != null && fileBytes.length >= 10) {
                        if (fileBytes[0] == 71 && fileBytes[1] == 73 && fileBytes[2] == 70) {
                            fileType = gif;
                        } else if (fileBytes[1] == 80 && fileBytes[2] == 78 && fileBytes[3] == 71) {
                            fileType = png;
                        } else if (fileBytes[6] == 74 && fileBytes[7] == 70 && fileBytes[8] == 73 && fileBytes[9] == 70) {
                            fileType = jpeg;
                        } else if (fileBytes[0] == 66 && fileBytes[1] == 77) {
                            fileType = bmp;
                        }
                    }

                    if (jpeg.equals(fileType)) {
                        mediaFile.mimeType = StringDecryptor._se_v1("").intern();
                    } else if (gif.equals(fileType)) {
                        mediaFile.mimeType = StringDecryptor._se_v1("").intern();
                    } else if (png.equals(fileType)) {
                        mediaFile.mimeType = StringDecryptor._se_v1("").intern();
                    } else if (bmp.equals(fileType)) {
                        mediaFile.mimeType = StringDecryptor._se_v1("").intern();
                    } else {
                        // Unrecognised or too-short content gets a fixed fallback mime type, so
                        // mimeType is never null below.
                        mediaFile.mimeType = StringDecryptor._se_v1("").intern();
                    }
                }

                String mimeType = mediaFile.mimeType;
                StringBuilder builder = new StringBuilder().append(partPrefix)
                        .append(StringDecryptor._se_v1("").intern()).append(StringDecryptor._se_v1("").intern());
                if (TextUtils.isEmpty(fileName)) {
                    fileName = StringDecryptor._se_v1("").intern();
                }
                byte[] headerBytes = builder.append(fileName).append(StringDecryptor._se_v1("").intern())
                        .append(mimeType).append(StringDecryptor._se_v1("").intern()).toString().getBytes(charsetName);
                stream.write(boundaryLine);
                stream.write(headerBytes);
                byte[] fileData = mediaFile.readBytes();
                // A file that cannot be read still gets its boundary line and header, followed by
                // no content bytes.
                if (fileData != null) {
                    stream.write(fileData);
                }
            }
            // The closing delimiter uses the same prefix and boundary as each part's opening line,
            // with a different suffix marking the end.
            stream.write(new StringBuilder(boundaryPrefix).append(boundary)
                    .append(StringDecryptor._se_v1("").intern()).toString().getBytes(charsetName));
            return readResponse(connection);
        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds a file part header from three fixed pieces, the file name (a fixed fallback when it
     * is null or empty), another fixed piece, the content type and a closing piece, then encodes
     * it with the given charset.
     */
    private static byte[] encodePartHeader(String fileName, String contentType, String charsetName) throws UnsupportedEncodingException {
        String content = StringDecryptor._se_v1("").intern();
        content = content + StringDecryptor._se_v1("").intern();
        content = content + StringDecryptor._se_v1("").intern();
        String name = TextUtils.isEmpty(fileName) ? StringDecryptor._se_v1("").intern() : fileName;
        content = content + name;
        content = content + StringDecryptor._se_v1("").intern();
        content = content + contentType;
        content = content + StringDecryptor._se_v1("").intern();
        return content.getBytes(charsetName);
    }

    /**
     * Sends the params URL-encoded as the request body. When there are no params to encode, query
     * is null and an empty body is posted, so the request still goes out.
     */
    private static byte[] postFormWithCharset(String urlStr, Map<String, String> params, String charsetName, int timeoutMs, int readTimeoutMs) throws UnsupportedEncodingException {
        String contentType = StringDecryptor._se_v1("").intern().concat(String.valueOf(charsetName));
        String query = buildQuery(params, charsetName);
        byte[] body = new byte[0];
        if (query != null) {
            body = query.getBytes(charsetName);
        }
        return postBytes(urlStr, contentType, body, timeoutMs, readTimeoutMs);
    }

    /**
     * Attaches an already-built query to the base URL and parses the result. An empty query
     * returns the base unchanged. When the base has no query part, one separator is used; when it
     * already has one, a different separator joins the new pairs. Either way the separator is
     * skipped if the URL already ends with it, so it is never doubled. A malformed URL leaves
     * unchecked.
     */
    private static URL appendQuery(String baseUrl, String query) {
        try {
            URL base = new URL(baseUrl);
            if (TextUtils.isEmpty(query)) {
                return base;
            }
            String separator;
            if (TextUtils.isEmpty(base.getQuery())) {
                separator = StringDecryptor._se_v1("").intern();
                if (!baseUrl.endsWith(separator)) {
                    StringBuilder urlBuilder = new StringBuilder();
                    baseUrl = urlBuilder.append(baseUrl).append(separator).append(query).toString();
                    URL result = new URL(baseUrl);
                    return result;
                }
                StringBuilder urlBuilder = new StringBuilder();
                baseUrl = urlBuilder.append(baseUrl).append(query).toString();
                URL result = new URL(baseUrl);
                return result;
            }

            separator = StringDecryptor._se_v1("").intern();
            if (!baseUrl.endsWith(separator)) {
                StringBuilder urlBuilder = new StringBuilder();
                baseUrl = urlBuilder.append(baseUrl).append(separator).append(query).toString();
            } else {
                StringBuilder urlBuilder = new StringBuilder();
                baseUrl = urlBuilder.append(baseUrl).append(query).toString();
            }
            URL result = new URL(baseUrl);
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic types are erased, so this cast does nothing at runtime and the original
        // throwable propagates unchanged. The declared RuntimeException return type lets callers
        // write "throw sneakyThrow(t)" so the compiler treats that branch as ending there.
        throw (T) thrown;
    }
}
