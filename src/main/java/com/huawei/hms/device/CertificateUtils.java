/*
 * Loads X.509 certificates from a keystore asset or from Base64 text, checks signatures, issuer
 * chains and CA flags, and reads fields of a subject distinguished name. A chain arrives as a JSON
 * array of Base64 strings. It passes through parseCertificateList and decodeCertificates, and
 * verifyCertificateChain then checks it against a separately loaded anchor certificate. Caught
 * exceptions are logged and turned into null, false or an empty list instead of propagating.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {

    // Returns the value of the given attribute key in a distinguished name, or null if absent
    public static String parseDnValue(String dn, String key) {
        // The key plus a fixed suffix is searched in an upper-cased copy, so keys must be passed
        // in upper case to match; the value itself is cut from the original text.
        int indexOf = dn.toUpperCase(Locale.getDefault()).indexOf(key + H9e64959a._se_v1("").intern());
        if (indexOf == -1) {
            return null;
        }
        int indexOf2 = dn.indexOf(H9e64959a._se_v1("").intern(), indexOf);
        // The value starts one character past the key and ends at the next occurrence of the
        // second fixed string searched from the key's position, or at the end of the text if there
        // is none.
        return indexOf2 != -1 ? dn.substring(key.length() + indexOf + 1, indexOf2) : dn.substring(key.length() + indexOf + 1);
    }

    public static X509Certificate readCertificate(Context context) {
        return loadCertificate(context, H9e64959a._se_v1("").intern());
    }

    /**
     * Needs a non-null context and a non-empty alias; otherwise it logs and returns null. An
     * expired or not-yet-valid certificate makes checkValidity throw a CertificateException
     * subclass, so that case also yields null.
     */
    public static X509Certificate loadCertificate(Context context, String alias) {
        String tag = H9e64959a._se_v1("").intern();
        InputStream stream = null;
        if (context != null && !TextUtils.isEmpty(alias)) {
            try {
                KeyStore keyStore = KeyStore.getInstance(H9e64959a._se_v1("").intern());
                stream = context.getAssets().open(H9e64959a._se_v1("").intern());
                keyStore.load(stream, "".toCharArray());
                if (!keyStore.containsAlias(alias)) {
                    HMSLog.e(tag, H9e64959a._se_v1("").intern() + alias);
                    return null;
                }
                Certificate certificate = keyStore.getCertificate(alias);
                if (!(certificate instanceof X509Certificate)) {
                    return null;
                }
                X509Certificate x509Certificate = (X509Certificate) certificate;
                x509Certificate.checkValidity();
                return x509Certificate;
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
                HMSLog.e(tag, H9e64959a._se_v1("").intern() + e.getMessage());
                return null;
            } finally {
                // Runs on every return path, including the early returns for a missing alias or a
                // non-X.509 entry, so the asset stream is closed whether loading succeeds or not.
                IOUtils.closeQuietly(stream);
            }
        }
        HMSLog.e(tag, H9e64959a._se_v1("").intern());
        return null;
    }

    /**
     * Null or empty input gives null, and so does text that Base64.decode rejects with an
     * IllegalArgumentException.
     */
    public static X509Certificate getCertificate(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            return createCertificate(Base64.decode(encoded));
        } catch (IllegalArgumentException e) {
            String message = H9e64959a._se_v1("").intern() + e.getMessage();
            HMSLog.e(H9e64959a._se_v1("").intern(), message);
            return null;
        }
    }

    public static X509Certificate createCertificate(byte[] bytes) {
        try {
            return (X509Certificate) CertificateFactory.getInstance(H9e64959a._se_v1("").intern()).generateCertificate(new ByteArrayInputStream(bytes));
        } catch (CertificateException e) {
            String message = H9e64959a._se_v1("").intern() + e.getMessage();
            HMSLog.e(H9e64959a._se_v1("").intern(), message);
            return null;
        }
    }

    /**
     * getBasicConstraints returns -1 for a non-CA certificate, and getKeyUsage returns null when
     * the key usage extension is absent. Either case gives false, so a certificate must both claim
     * CA status and allow certificate signing.
     */
    public static boolean isCaCert(X509Certificate x509Certificate) {
        if (x509Certificate == null) {
            return false;
        }
        if (x509Certificate.getBasicConstraints() == -1) {
            return false;
        }
        boolean[] keyUsage = x509Certificate.getKeyUsage();
        // index 5 is the keyCertSign usage bit
        if (keyUsage != null && 5 < keyUsage.length) {
            return keyUsage[5];
        }
        return false;
    }

    public static boolean matchSubjectValue(X509Certificate x509Certificate, String value) {
        return matchSubject(x509Certificate, H9e64959a._se_v1("").intern(), value);
    }

    /**
     * The data is encoded with a fixed charset and the signature is Base64-decoded; an unsupported
     * charset or bad Base64 gives false.
     */
    public static boolean verifySignature(X509Certificate x509Certificate, String data, String signature) {
        try {
            return verify(x509Certificate, data.getBytes(H9e64959a._se_v1("").intern()), Base64.decode(signature));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String message = H9e64959a._se_v1("").intern() + e.getMessage();
            HMSLog.e(H9e64959a._se_v1("").intern(), message);
            return false;
        }
    }

    /**
     * The given certificate is the anchor, and the list runs downward from it. Each entry must be
     * currently valid and verify under the previous key, then its own key checks the next entry.
     * Example: anchor R with list [A, B] checks A with R's key and B with A's key, then requires A
     * to be a CA; B, as the last entry, is exempt. A null or empty list, a null anchor or a null
     * entry gives false.
     */
    public static boolean verifyCertificateChain(X509Certificate x509Certificate, List<X509Certificate> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        String tag = H9e64959a._se_v1("").intern();
        if (x509Certificate == null) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            return false;
        }
        PublicKey publicKey = x509Certificate.getPublicKey();
        for (X509Certificate chainCertificate : list) {
            if (chainCertificate == null) {
                return false;
            }
            try {
                chainCertificate.checkValidity();
                chainCertificate.verify(publicKey);
                publicKey = chainCertificate.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                HMSLog.e(tag, H9e64959a._se_v1("").intern() + e.getMessage());
                return false;
            }
        }
        return checkBasicConstraints(list);
    }

    /**
     * The algorithm is taken from the certificate's own signature algorithm name, and the data is
     * checked against the certificate's public key.
     */
    public static boolean verify(X509Certificate x509Certificate, byte[] data, byte[] signature) {
        try {
            Signature instance = Signature.getInstance(x509Certificate.getSigAlgName());
            instance.initVerify(x509Certificate.getPublicKey());
            instance.update(data);
            return instance.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            String message = H9e64959a._se_v1("").intern() + e.getMessage();
            HMSLog.e(H9e64959a._se_v1("").intern(), message);
            return false;
        }
    }

    // Every certificate except the last one must be a CA certificate
    public static boolean checkBasicConstraints(List<X509Certificate> list) {
        // A one-entry list passes without any check, since size() - 1 is 0.
        for (int i = 0; i < list.size() - 1; i++) {
            if (!isCaCert(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps order and size; an entry that fails to decode stays in the list as null, which
     * verifyCertificateChain then rejects.
     */
    public static List<X509Certificate> decodeCertificates(List<String> list) {
        List<X509Certificate> certificates = new ArrayList<>(list.size());
        for (String encoded : list) {
            certificates.add(getCertificate(encoded));
        }
        return certificates;
    }

    public static boolean matchAltSubjectValue(X509Certificate x509Certificate, String value) {
        return matchSubject(x509Certificate, H9e64959a._se_v1("").intern(), value);
    }

    /**
     * The value must equal the parsed field exactly, case included; an absent field gives null,
     * which never equals a non-empty value.
     */
    public static boolean matchSubject(X509Certificate x509Certificate, String key, String value) {
        if (x509Certificate != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            return value.equals(parseDnValue(x509Certificate.getSubjectDN().getName(), key));
        }
        return false;
    }

    /**
     * Invalid JSON, or an array with fewer than two entries, yields an empty list, which
     * verifyCertificateChain rejects.
     */
    public static List<X509Certificate> getCertificateChain(String json) {
        return decodeCertificates(parseCertificateList(json));
    }

    public static List<String> parseCertificateList(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // ["a"] yields an empty list, while ["a", "b"] yields both strings in order.
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (JSONException e) {
            String message = H9e64959a._se_v1("").intern() + e.getMessage();
            HMSLog.e(H9e64959a._se_v1("").intern(), message);
            return Collections.emptyList();
        }
    }
}
