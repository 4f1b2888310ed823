/*
 * Builds an SSLSocketFactory around its own SSLContext, initialised with one trust manager and no
 * key managers, and tunes each SSLSocket it hands out. getInstance keeps one process-wide
 * instance. Every createSocket overload ends in a path that asks the context's factory for a
 * socket, runs configureSocket to apply cipher suites and protocols from the fields, and records
 * the socket's enabled suites. getSupportedCipherSuites then reports the suites of the most
 * recently created SSL socket.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class TlsSocketFactory extends SSLSocketFactory {

    public static final String TAG = TlsSocketFactory.class.getSimpleName();

    @Deprecated public static final X509HostnameVerifier browserHostnameVerifier = new BrowserCompatHostnameVerifier();
    @Deprecated public static final X509HostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();
    /**
     * Stays null when the context constructor receives a null context; getInstance treats that as
     * a factory not yet built.
     */
    public SSLContext sslContext = null;
    public X509TrustManager trustManager;
    /**
     * Copy of the enabled suites of the last SSLSocket made, refreshed by each createSocket; null
     * until then.
     */
    public String[] enabledCipherSuites;

    public SSLSocket lastSocket = null;

    /**
     * Applied only when hostProtocols is empty, since hostProtocols takes precedence in
     * configureSocket.
     */
    public String[] protocols;

    public String[] hostProtocols;

    public String[] cipherSuites;

    public Context appContext;

    /**
     * Volatile so the unsynchronised first check in getInstance sees a fully published instance.
     */
    public static volatile TlsSocketFactory instance = null;

    public static TlsSocketFactory getInstance(Context context) throws IOException,  NoSuchAlgorithmException,  CertificateException,  KeyStoreException, IllegalAccessException, KeyManagementException, IllegalArgumentException {
        long start = System.currentTimeMillis();
        // ContextHolder.init runs on every call, before the singleton check.
        ContextHolder.init(context);
        // The outer test skips the lock on the common path, and the inner test stops two threads
        // that both saw null from each building a factory. An instance whose sslContext is null,
        // left by a null-context construction, is replaced on the next call.
        if (instance == null || instance.sslContext == null) {
            synchronized (TlsSocketFactory.class) {
                if (instance == null || instance.sslContext == null) {
                    instance = new TlsSocketFactory(context);
                }
            }
        }
        // A singleton built without a context gets the first non-null context passed in, stored as
        // its application context.
        if (instance.appContext == null && context != null) {
            instance.attachContext(context);
        }
        Logger2.debug(TAG, StringDecryptor._se_v1("")
                .intern() + (System.currentTimeMillis() - start)
                + StringDecryptor._se_v1("").intern());
        return instance;
    }

    public final void configureSocket(Socket socket) {
        // Cipher suites and protocols are decided separately, with hostProtocols winning over
        // protocols. Example with cipherSuites empty and only protocols set: the protocol branch
        // applies the default suites and then the protocols, the suite fallback below applies the
        // default suites again, and the protocol fallback is skipped.
        boolean hasCipherSuites = false;
        boolean hasProtocols = false;

        if (!ArrayChecks.isEmpty(cipherSuites)) {
            Logger2.info(TAG, StringDecryptor._se_v1("")
                    .intern());
            SslUtils.applyCipherSuites((SSLSocket) socket, cipherSuites);
            hasCipherSuites = true;
        }

        if (!ArrayChecks.isEmpty(hostProtocols) || !ArrayChecks.isEmpty(protocols)) {
            Logger2.info(TAG, StringDecryptor._se_v1("")
                    .intern());
            SslUtils.applyDefaultCipherSuites((SSLSocket) socket);
            if (!ArrayChecks.isEmpty(hostProtocols)) {
                SslUtils.applyHostProtocols((SSLSocket) socket, hostProtocols);
            } else {
                SslUtils.applyProtocols((SSLSocket) socket, protocols);
            }
            hasProtocols = true;
        }

        if (!hasCipherSuites) {
            Logger2.info(TAG, StringDecryptor._se_v1("")
                    .intern());
            SslUtils.applyDefaultCipherSuites((SSLSocket) socket);
        }

        if (!hasProtocols) {
            Logger2.info(TAG, StringDecryptor._se_v1("")
                    .intern());
            SslUtils.applyDefaultProtocols((SSLSocket) socket);
        }
    }

    public TlsSocketFactory(Context context) throws  NoSuchAlgorithmException,  CertificateException,  KeyStoreException,  IOException,  KeyManagementException {

        if (context == null) {
            Logger2.error(TAG, StringDecryptor._se_v1("")
                    .intern());
            return;
        }

        this.attachContext(context);

        this.setSslContext(SslUtils.createSslContext());
        // The trust manager from TrustManagers.create is cast to AppTrustManager, so any other
        // type ends construction with ClassCastException. Null key managers and a null
        // SecureRandom leave those to the provider's defaults.
        AppTrustManager appTrustManager = (AppTrustManager) (this.trustManager = TrustManagers.create(context));
        this.sslContext.init(null, new X509TrustManager[]{appTrustManager}, null);

    }

    public TlsSocketFactory(X509TrustManager trustManager) throws  NoSuchAlgorithmException,  KeyManagementException,  IllegalArgumentException {

        this.sslContext = SslUtils.createSslContext();
        this.setTrustManager(trustManager);
        this.sslContext.init(null, new X509TrustManager[]{trustManager}, null);
    }

    public void attachContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {

        Logger2.info(TAG, StringDecryptor._se_v1("")
                .intern());

        Socket socket = sslContext.getSocketFactory().createSocket(host, port);

        if (socket instanceof SSLSocket) {
            configureSocket(socket);
            // Only SSL sockets are tuned and recorded; the clone keeps enabledCipherSuites apart
            // from the array the socket returned.
            enabledCipherSuites = (lastSocket = (SSLSocket) socket).getEnabledCipherSuites().clone();
        }

        return socket;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {

        // The local address and port are not passed on; this overload and the InetAddress ones all
        // route through createSocket(String, int), so configuration and recording live in one
        // place.
        return createSocket(host, port);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return createSocket(host.getHostAddress(), port);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort)
            throws IOException {

        return createSocket(address.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {

        Logger2.info(TAG, StringDecryptor._se_v1("")
                .intern());
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        Socket socket2 = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

        if (socket2 instanceof SSLSocket) {
            configureSocket(socket2);
            enabledCipherSuites = (lastSocket = (SSLSocket) socket2).getEnabledCipherSuites().clone();
        }
        return socket2;
    }

    public void setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // Empty before any SSL socket has been created.
        return enabledCipherSuites != null ? enabledCipherSuites : new String[0];
    }
}
