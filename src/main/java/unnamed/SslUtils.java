package unnamed;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

// Cipher suites and protocols for the sockets TlsSocketFactory hands out.
public class SslUtils {

    private static final String[] WEAK_CIPHER_MARKS = {"NULL", "anon", "EXPORT", "DES", "RC4", "MD5"};
    private static final String[] DEFAULT_PROTOCOLS = {"TLSv1.3", "TLSv1.2"};

    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }

    public static void applyCipherSuites(SSLSocket socket, String[] cipherSuites) {
        socket.setEnabledCipherSuites(supported(socket.getSupportedCipherSuites(), cipherSuites));
    }

    // Keeps the enabled suites that carry none of the weak marks.
    public static void applyDefaultCipherSuites(SSLSocket socket) {
        List<String> strong = new ArrayList<String>();
        for (String suite : socket.getEnabledCipherSuites()) {
            boolean weak = false;
            for (String mark : WEAK_CIPHER_MARKS) {
                weak |= suite.contains(mark);
            }
            if (!weak) strong.add(suite);
        }
        socket.setEnabledCipherSuites(strong.toArray(new String[0]));
    }

    public static void applyHostProtocols(SSLSocket socket, String[] protocols) {
        applyProtocols(socket, protocols);
    }

    public static void applyProtocols(SSLSocket socket, String[] protocols) {
        socket.setEnabledProtocols(supported(socket.getSupportedProtocols(), protocols));
    }

    public static void applyDefaultProtocols(SSLSocket socket) {
        applyProtocols(socket, DEFAULT_PROTOCOLS);
    }

    private static String[] supported(String[] available, String[] wanted) {
        List<String> availableList = Arrays.asList(available);
        List<String> result = new ArrayList<String>();
        for (String item : wanted) {
            if (availableList.contains(item)) result.add(item);
        }
        return result.toArray(new String[0]);
    }
}
