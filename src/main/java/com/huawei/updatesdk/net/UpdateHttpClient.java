/*
 * Sends a gzip-compressed POST over HTTPS and returns the status code and body text.
 * openHttpsConnection installs the TLS socket factory and strict hostname checking. post sets
 * timeouts and headers, writes the compressed body, and reads the normal or error stream into a
 * ByteAccumulator through a pooled buffer. The connection is kept in an instance field that both
 * post and disconnect close.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.strings.ByteAccumulator;
import com.huawei.updatesdk.strings.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TlsSocketFactory;

public class UpdateHttpClient {
    /**
     * Holds only the connection of the latest post. disconnect reads the same field, so a caller
     * can close that connection.
     */
    private HttpURLConnection connection = null;

    /**
     * Holds one response. Its static setters store a value and return it.
     */
    public static class HttpResult {
        private String content;
        private int responseCode;

        public static int setResponseCode(HttpResult httpResult, int responseCode) {
            httpResult.responseCode = responseCode;
            return responseCode;
        }

        public static String setContent(HttpResult httpResult, String content) {
            httpResult.content = content;
            return content;
        }

        public int getResponseCode() {
            return this.responseCode;
        }

        public String getContent() {
            return this.content;
        }
    }

    public static HttpsURLConnection openHttpsConnection(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The cast assumes an https address. A plain http URL gives a connection that is not an
        // HttpsURLConnection, and the cast throws ClassCastException.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        httpsURLConnection.setSSLSocketFactory(TlsSocketFactory.getInstance(context));
        // Hostnames are checked with the strict verifier constant from the Apache SSLSocketFactory
        // class.
        httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsURLConnection;
    }

    // Errors are only logged; whatever was written so far is returned.
    private byte[] gzipCompress(byte[] data) {
        String message = H9e64959a._se_v1("").intern();
        String tag = H9e64959a._se_v1("").intern();
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The input length is also used as the GZIP stream's buffer size.
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, data.length));
            dataOutputStream.write(data, 0, data.length);
            dataOutputStream.flush();
        } catch (IOException e) {
            UpdateLog.logError(tag, message, e);
        } finally {
            if (dataOutputStream != null) {
                try {
                    // Closing the DataOutputStream also closes the GZIP stream, which writes the
                    // gzip trailer. The bytes are read only after this, so the returned data is
                    // complete when no error occurred.
                    dataOutputStream.close();
                } catch (IOException e) {
                    UpdateLog.logError(tag, message, e);
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public HttpResult post(String url, String body, String charset, String headerValue, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpResult httpResult = new HttpResult();
        DataOutputStream dataOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            HttpURLConnection openHttpsConnection = openHttpsConnection(url, context);
            this.connection = openHttpsConnection;
            openHttpsConnection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            // The connect timeout is 5000 ms and the read timeout is 10000 ms.
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            this.connection.setRequestMethod(H9e64959a._se_v1("").intern());
            this.connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            this.connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            this.connection.setRequestProperty(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            this.connection.setRequestProperty(H9e64959a._se_v1("").intern(), headerValue);
            dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
            // The body is encoded with the caller's charset and then gzip-compressed. An unknown
            // charset name throws UnsupportedEncodingException out of post.
            dataOutputStream.write(gzipCompress(body.getBytes(charset)));
            dataOutputStream.flush();
            // This call sends the request and waits for the status. The stream is chosen from its
            // value.
            int responseCode = this.connection.getResponseCode();
            HttpResult.setResponseCode(httpResult, responseCode);
            // Status 200 reads the normal input stream; any other status reads the error stream.
            // For example, a 404 still puts its body text into the result.
            bufferedInputStream = responseCode == 200 ? new BufferedInputStream(this.connection.getInputStream()) : new BufferedInputStream(this.connection.getErrorStream());
            ByteAccumulator byteAccumulator = new ByteAccumulator();
            // The buffer is recycled only when the loop ends normally. If a read throws, the
            // buffer is not returned to the pool.
            byte[] obtain = ByteBufferPool.getInstance().obtain();
            while (true) {
                int read = bufferedInputStream.read(obtain);
                if (read == -1) {
                    break;
                }
                // Only the count of bytes actually read is appended, so old bytes left in a reused
                // 64 KiB buffer never reach the result.
                byteAccumulator.append(obtain, read);
            }
            ByteBufferPool.getInstance().recycle(obtain);
            HttpResult.setContent(httpResult, byteAccumulator.asString());
            return httpResult;
        } finally {
            // Runs whether post returns or throws: it disconnects and closes both streams. The
            // content is already read into httpResult, so the returned result stays usable.
            HttpURLConnection httpURLConnection = this.connection;
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            FileUtils.closeQuietly(dataOutputStream);
            FileUtils.closeQuietly(bufferedInputStream);
        }
    }

    public void disconnect() {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }
}
