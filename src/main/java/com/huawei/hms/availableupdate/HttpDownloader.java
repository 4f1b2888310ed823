/*
 * Downloads a URL over HTTPS into an output stream, optionally from a byte offset, and lets
 * another thread abort the copy. download calls openConnection, which installs a TLS socket
 * factory and timeouts; it then sends the request and copies the body only on the status expected
 * for a full or partial fetch. The volatile state field is shared: openConnection sets it to 0,
 * cancel to 1 and close to -1, and copyStream checks it after each chunk. download closes only the
 * input stream, so close is needed to disconnect.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.TlsSocketFactory;

public class HttpDownloader implements Downloader {
    /**
     * Kept between download and close; set to null when the URL does not open as HTTPS.
     */
    public HttpsURLConnection connection;
    /**
     * -1 initially and after close, 0 once a connection is set up, 1 after cancel. It is volatile
     * so that a cancel from another thread is seen by the copy loop.
     */
    public volatile int state = -1;

    @Override
    public int download(String str, OutputStream outputStream, int i, int i2, Context context) throws IOException, DownloadException {
        // i is the start offset, and i2 is appended after it in the same header value. The HTTP
        // status is returned for the caller to judge, or -1 when no HTTPS connection was made.
        InputStream inputStream = null;
        try {
            openConnection(str, context);
            if (this.connection == null) {
                HMSLog.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                return -1;
            }
            this.connection.setRequestMethod(StringDecryptor._se_v1("").intern());
            // Resume from a byte offset with a range request
            if (i > 0) {
                this.connection.addRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + i + StringDecryptor._se_v1("").intern() + i2);
            }
            int responseCode = this.connection.getResponseCode();
            // Example: with i = 500 only 206 is accepted, and with i = 0 only 200; any other
            // status skips the body but is still returned.
            if ((i > 0 && responseCode == 206) || (i <= 0 && responseCode == 200)) {
                inputStream = this.connection.getInputStream();
                copyStream(new BufferedInputStream(inputStream, 4096), outputStream);
                outputStream.flush();
            }
            return responseCode;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void cancel() {
        // Takes effect only while copyStream runs, because openConnection sets state back to 0 and
        // so clears a cancel made before the connection opens.
        this.state = 1;
    }

    // Copies until end of stream; aborts with an exception once cancel() has been called
    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException, DownloadException {
        byte[] bArr = new byte[4096];
        // Cancellation is checked after each write, so one more chunk of up to 4096 bytes may be
        // written before the exception.
        do {
            int read = inputStream.read(bArr);
            if (-1 == read) {
                return;
            }
            outputStream.write(bArr, 0, read);
        } while (this.state != 1);
        throw new DownloadException(StringDecryptor._se_v1("").intern());
    }

    public final void openConnection(String str, Context context) throws IOException {
        String tag = StringDecryptor._se_v1("").intern();
        // State 0 here means an earlier connection was opened and not closed; this is only logged,
        // and a new connection still replaces it.
        if (this.state == 0) {
            HMSLog.e(tag, StringDecryptor._se_v1("").intern());
        }
        URLConnection openConnection = new URL(str).openConnection();
        if (openConnection == null) {
            HMSLog.i(tag, StringDecryptor._se_v1("").intern());
            return;
        }
        if (openConnection instanceof HttpsURLConnection) {
            this.connection = (HttpsURLConnection) openConnection;
            try {
                TlsSocketFactory instance = TlsSocketFactory.getInstance(context);
                if (!(instance == null)) {
                    this.connection.setSSLSocketFactory(instance);
                }
                this.connection.setSSLSocketFactory(instance);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                HMSLog.e(tag, StringDecryptor._se_v1("").intern() + e.getMessage());
                throw new IOException(StringDecryptor._se_v1("").intern());
            }
            // Connect and read timeouts are 30 seconds each.
            this.connection.setConnectTimeout(30000);
            this.connection.setReadTimeout(30000);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setInstanceFollowRedirects(true);
            this.state = 0;
            return;
        }
        HMSLog.i(tag, StringDecryptor._se_v1("").intern());
        // A non-HTTPS connection is discarded, which makes download return -1.
        this.connection = null;
    }

    @Override
    public void close() {
        // Setting state to -1 also clears a pending cancel; the connection reference is kept after
        // disconnecting.
        this.state = -1;
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
        }
    }
}
