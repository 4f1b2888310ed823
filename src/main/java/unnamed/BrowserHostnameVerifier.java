package unnamed;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

// The browser-compatible host name check of the platform under the name the GRS code imports.
public class BrowserHostnameVerifier extends BrowserCompatHostnameVerifier {
}
