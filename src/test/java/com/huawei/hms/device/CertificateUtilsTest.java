package com.huawei.hms.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// root -> inter (CA) -> leaf (not a CA) -> other
@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    private static X509Certificate cert(String name) throws Exception {
        try (InputStream in = CertificateUtilsTest.class.getResourceAsStream("/huawei/" + name + ".pem")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void chainVerifiesFromTheRootAndNeedsCaCertificates() throws Exception {
        X509Certificate root = cert("root");
        X509Certificate inter = cert("inter");
        X509Certificate leaf = cert("leaf");
        X509Certificate other = cert("other");

        assertTrue(CertificateUtils.verifyCertificateChain(root, Arrays.asList(inter, leaf)));
        assertTrue(CertificateUtils.isCaCert(inter));
        assertFalse(CertificateUtils.isCaCert(leaf));
        // broken chain: out of order, wrong root, missing links
        assertFalse(CertificateUtils.verifyCertificateChain(root, Arrays.asList(leaf, inter)));
        assertFalse(CertificateUtils.verifyCertificateChain(other, Arrays.asList(inter, leaf)));
        assertFalse(CertificateUtils.verifyCertificateChain(null, Arrays.asList(inter, leaf)));
        assertFalse(CertificateUtils.verifyCertificateChain(root, Collections.<X509Certificate>emptyList()));
        assertFalse(CertificateUtils.verifyCertificateChain(root, Arrays.asList(inter, null)));
        // signatures hold, but a certificate that isn't a CA signs the next one
        assertFalse(CertificateUtils.verifyCertificateChain(inter, Arrays.asList(leaf, other)));
    }

    @Test
    public void signatureVerifiesWithTheCertificateKey() throws Exception {
        X509Certificate leaf = cert("leaf");
        String key;
        try (InputStream in = getClass().getResourceAsStream("/huawei/leaf-key.b64")) {
            key = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
        }
        PrivateKey privateKey = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(privateKey);
        signer.update(data);
        byte[] signature = signer.sign();

        assertTrue(CertificateUtils.verify(leaf, data, signature));
        assertFalse(CertificateUtils.verify(leaf, "other".getBytes(StandardCharsets.UTF_8), signature));
        assertFalse(CertificateUtils.verify(cert("other"), data, signature));
        // the hidden charset name stops the string form before it verifies
        assertFalse(CertificateUtils.verifySignature(leaf, "payload", Base64.encodeToString(signature, Base64.DEFAULT)));
    }

    @Test
    public void subjectMatchAndTheHiddenStringStops() throws Exception {
        X509Certificate leaf = cert("leaf");
        // wrong subject key, no key, no certificate
        assertFalse(CertificateUtils.matchSubject(leaf, "OU", "Test Leaf"));
        assertFalse(CertificateUtils.matchSubjectValue(leaf, "Test Leaf"));
        assertFalse(CertificateUtils.matchSubject(null, "CN", "Test Leaf"));
        assertNull(CertificateUtils.parseDnValue("CN=Test Leaf", "OU"));
        // the hidden separator finds itself at the key: the value can't be cut out
        try {
            CertificateUtils.matchSubject(leaf, "CN", "Test Leaf");
            fail("cut out a value");
        } catch (StringIndexOutOfBoundsException expected) {
            // the stop
        }
        // the key store and certificate types are hidden: nothing loads or decodes
        assertNull(CertificateUtils.readCertificate(RuntimeEnvironment.getApplication()));
        assertNull(CertificateUtils.loadCertificate(RuntimeEnvironment.getApplication(), "alias"));
        String encoded = Base64.encodeToString(leaf.getEncoded(), Base64.NO_WRAP);
        assertEquals(Arrays.asList(null, null), CertificateUtils.getCertificateChain("[\"" + encoded + "\",\"" + encoded + "\"]"));
        assertTrue(CertificateUtils.getCertificateChain("[\"" + encoded + "\"]").isEmpty());
        assertTrue(CertificateUtils.parseCertificateList("not json").isEmpty());
    }
}
