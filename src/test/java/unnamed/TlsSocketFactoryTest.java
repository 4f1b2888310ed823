package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TlsSocketFactoryTest {

    private SSLServerSocket server;
    private Thread serverThread;

    /** A TLS echo server on 127.0.0.1 with the test chain localhost ← Test CA ← Test Root. */
    @Before
    public void startServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("tls/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        serverThread = new Thread(() -> {
            while (!server.isClosed()) {
                try (SSLSocket s = (SSLSocket) server.accept()) {
                    s.setSoTimeout(10000);
                    String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    s.getOutputStream().write(("echo " + line + "\n").getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().flush();
                } catch (Exception ignored) {
                    // a refused handshake or the close in stopServer
                }
            }
        });
        serverThread.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        serverThread.join(10000);
    }

    /** A PKCS#12 trust store holding the test root, with the empty password GrsSslUtil passes. */
    private static InputStream testRootStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (InputStream pem = TlsSocketFactoryTest.class.getResourceAsStream("tls/root.pem")) {
            store.setCertificateEntry("root", CertificateFactory.getInstance("X.509").generateCertificate(pem));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, new char[0]);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void trustManagerFactoryMakesConfiguredSocketsThatTalkToATrustedServer() throws Exception {
        TlsSocketFactory factory = new TlsSocketFactory(new AppTrustManager(testRootStore(), ""));

        try (SSLSocket socket = (SSLSocket) factory.createSocket("127.0.0.1", server.getLocalPort())) {
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            out.write("hello\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();

            assertEquals("echo hello", reply);
            assertSame(socket, factory.lastSocket);
            List<String> protocols = Arrays.asList(socket.getEnabledProtocols());
            assertTrue(protocols.toString(), Arrays.asList("TLSv1.3", "TLSv1.2").containsAll(protocols) && !protocols.isEmpty());
            for (String suite : factory.getSupportedCipherSuites()) {
                assertTrue(suite, !suite.contains("NULL") && !suite.contains("anon") && !suite.contains("RC4") && !suite.contains("DES"));
            }
        }
    }

    @Test
    public void contextFactoryTrustsTheBundledRootsOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A first call without a context leaves no half-built factory behind
        TlsSocketFactory.instance = null;
        TlsSocketFactory.getInstance(null);
        TlsSocketFactory factory = TlsSocketFactory.getInstance(context);

        assertSame(factory, TlsSocketFactory.getInstance(context));
        assertSame(context, AppContextHolder.getContext());
        assertTrue(factory.trustManager.getAcceptedIssuers().length > 100);
        // The test root is not among the bundled roots: the handshake is refused.
        try (SSLSocket socket = (SSLSocket) factory.createSocket("127.0.0.1", server.getLocalPort())) {
            socket.setSoTimeout(10000);
            socket.startHandshake();
            fail("untrusted server accepted");
        } catch (SSLHandshakeException expected) {
            // refused
        }
    }
}
