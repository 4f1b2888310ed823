package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {

    private X509Certificate leaf;
    private X509Certificate ca;
    private X509Certificate root;
    private PrivateKey leafKey;

    /** The test chain: localhost ← Test CA ← Test Root, with the leaf's key. */
    @Before
    public void loadChain() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("tls/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        Certificate[] chain = keys.getCertificateChain("server");
        leaf = (X509Certificate) chain[0];
        ca = (X509Certificate) chain[1];
        root = (X509Certificate) chain[2];
        leafKey = (PrivateKey) keys.getKey("server", "changeit".toCharArray());
    }

    @Test
    public void chainVerifiesAgainstItsRootOnly() {
        List<X509Certificate> chain = Arrays.asList(leaf, ca);

        assertTrue(CertificateUtils.verifyChain(root, chain));
        assertFalse(CertificateUtils.verifyChain(ca, chain));
        assertFalse(CertificateUtils.verifyChain(null, chain));
        assertFalse(CertificateUtils.verifyChain(root, Arrays.asList(ca, leaf)));
    }

    @Test
    public void signatureVerifiesOnlyOverTheSignedData() throws Exception {
        byte[] data = "com.example.app&ABCDEF".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(leafKey);
        signer.update(data);
        byte[] signature = signer.sign();

        assertTrue(CertificateUtils.verifySignature(leaf, data, signature));
        assertFalse(CertificateUtils.verifySignature(leaf, "tampered".getBytes(StandardCharsets.UTF_8), signature));
        assertFalse(CertificateUtils.verifySignature(leaf, data, new byte[0]));
    }

    @Test
    public void jsonChainAndSubjectStopAtHiddenNames() throws Exception {
        String json = new JSONArray(Arrays.asList(
                Base64.encodeToString(leaf.getEncoded(), Base64.NO_WRAP),
                Base64.encodeToString(ca.getEncoded(), Base64.NO_WRAP))).toString();

        assertEquals(2, CertificateUtils.parseJsonStringList(json).size());
        // The certificate type name is hidden (""): no certificate is decoded, the chain is empty.
        assertTrue(CertificateUtils.parseCertificateChain(json).isEmpty());
        // The subject field name is hidden: no subject ever matches.
        assertFalse(CertificateUtils.matchesSubjectName(leaf, "localhost"));
        // The asset name is hidden: no root is loaded.
        assertNull(CertificateUtils.loadAssetCertificate(RuntimeEnvironment.getApplication()));
    }
}
