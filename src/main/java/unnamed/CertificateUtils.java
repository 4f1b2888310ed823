/*
 * Parses, loads and checks X.509 certificates and uses them to verify data signatures. Text input
 * goes through parseCertificateChain, which reads a JSON string array, decodes each entry via
 * StringDecoder and parseCertificate, and drops entries that fail. verifyChain then checks such a
 * list against a root, for example one from loadAssetCertificate. It walks from the last element
 * to the first, so each certificate is verified with the key of the one above it. Subject checks
 * pull one field out of the subject DN text with extractValue. Checked exceptions are caught,
 * logged and turned into null, false or an empty list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {

    /**
     * Finds name followed by a fixed marker in an uppercased copy of s, so name must be given in
     * uppercase. It returns the text from just past the marker up to a second marker, or to the
     * end of s if none follows, and null when name is absent. Positions found in the uppercased
     * copy are used on s itself, so this relies on uppercasing not changing the length. The start
     * skips name plus one character: a 2-character name found at index 10 yields a value starting
     * at index 13.
     */
    public static String extractValue(String s, String name) {
        int index = s.toUpperCase(Locale.getDefault()).indexOf(name + StringDecryptor._se_v1("").intern());
        if (index == -1) return null;
        int end = s.indexOf(StringDecryptor._se_v1("").intern(), index);
        int start = index + name.length() + 1;
        return end != -1 ? s.substring(start, end) : s.substring(start);
    }

    /**
     * Reads a bundled asset certificate and returns null, with a warning, if the asset is missing
     * or unreadable or its bytes don't parse. The finally block closes the stream on every path,
     * logging but otherwise ignoring a close failure.
     */
    public static X509Certificate loadAssetCertificate(Context context) {
        String CLOSE_ERROR = StringDecryptor._se_v1("").intern();
        String TAG = StringDecryptor._se_v1("").intern();
        InputStream inStream = null;
        X509Certificate root = null;
        try {
            inStream = context.getResources().getAssets().open(StringDecryptor._se_v1("").intern());
            CertificateFactory cf = CertificateFactory.getInstance(StringDecryptor._se_v1("").intern());
            root = (X509Certificate) cf.generateCertificate(inStream);
        } catch (Resources.NotFoundException e) {
            Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern());
        } catch (IOException e) {
            Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern());
        } catch (CertificateException e) {
            Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern());
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Logger3.logger.warn(TAG, CLOSE_ERROR);
                }
            }
        }
        return root;
    }

    /**
     * Null or empty text gives null without logging; otherwise the text goes through
     * StringDecoder.decode and the resulting bytes go to parseCertificate.
     */
    public static X509Certificate decodeCertificate(String certificate) {
        if (TextUtils.isEmpty(certificate)) return null;
        return parseCertificate(StringDecoder.decode(certificate));
    }

    /**
     * Returns null for null or empty input, for a parse failure (logged with its message), and for
     * a certificate that is not X.509.
     */
    public static X509Certificate parseCertificate(byte[] cert) {
        if (cert == null || cert.length == 0) return null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance(StringDecryptor._se_v1("").intern());
            Certificate certificate = cf.generateCertificate(new ByteArrayInputStream(cert));
            if (certificate instanceof X509Certificate) {
                return (X509Certificate) certificate;
            }
        } catch (final CertificateException e) {
            Logger3.logger.warn(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * getBasicConstraints returns -1 for a certificate that is not a CA, and getKeyUsage returns
     * null when the key usage extension is absent. So both must be present and the signing bit
     * set.
     */
    public static boolean isCaCertificate(X509Certificate cert) {
        if (cert == null) return false;
        // Index 5 of the key usage bits is keyCertSign
        boolean[] keyUsage = cert.getKeyUsage();
        return cert.getBasicConstraints() != -1 && keyUsage != null && keyUsage[5];
    }

    /**
     * Compares one fixed subject field against name via matchesSubjectField.
     */
    public static boolean matchesSubjectName(X509Certificate cert, String name) {
        return matchesSubjectField(cert, StringDecryptor._se_v1("").intern(), name);
    }

    /**
     * Reads the subject DN as text, extracts field with extractValue and compares exactly and
     * case-sensitively. A field absent from the DN yields null and so false.
     */
    public static boolean matchesSubjectField(X509Certificate cert, String field, String value) {
        if (cert == null || TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) return false;
        Principal sd = cert.getSubjectDN();
        String sdn = sd.getName();
        String v = extractValue(sdn, field);
        return value.equals(v);
    }

    /**
     * Starts at index 1, so the first element, the end certificate in verifyChain's order, is
     * exempt; lists of zero or one element pass.
     */
    public static boolean areIntermediatesCa(List<X509Certificate> intermediates) {
        for (int i = 1; i < intermediates.size(); i++) {
            X509Certificate x509Certificate = intermediates.get(i);
            if (!isCaCertificate(x509Certificate)) return false;
        }
        return true;
    }

    /**
     * The list runs from the end certificate at index 0 to the one closest to the root at the end.
     * Rejects a null or empty list or a null root, then requires the root to be within its
     * validity dates; the root's own signature is not checked here.
     */
    public static boolean verifyChain(X509Certificate root, List<X509Certificate> intermediates) {
        if (intermediates == null || intermediates.size() == 0) return false;
        String TAG = StringDecryptor._se_v1("").intern();
        if (root == null) {
            Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern());
            return false;
        }
        try {
            root.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern() + e.getMessage());
            return false;
        }
        PublicKey rootPublicKey = root.getPublicKey();
        // Walks from the last element to the first, carrying the signer's key down. With [leaf,
        // inter], inter is verified with the root's key, then leaf with inter's key, and each is
        // also checked for validity dates. Any null entry or failure ends with false.
        for (int i = intermediates.size() - 1; i >= 0; i--) {
            X509Certificate certificate = intermediates.get(i);
            if (certificate == null) return false;
            // Verify correct certificate chain sequence
            try {
                certificate.verify(rootPublicKey);
                certificate.checkValidity();
                rootPublicKey = certificate.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern() + e.getMessage());
                return false;
            }
        }
        // Only after every signature checks out are the entries after the first required to be CA
        // certificates.
        return areIntermediatesCa(intermediates);
    }

    /**
     * Rejects null inputs and an empty signature, though empty data is allowed. The algorithm
     * comes from getSigAlgName, the one the certificate itself was signed with. So data must have
     * been signed with that same algorithm, using the private key matching the certificate's
     * public key.
     */
    public static boolean verifySignature(X509Certificate certificate, byte[] data, byte[] signature) {
        String TAG = StringDecryptor._se_v1("").intern();
        if (certificate == null || data == null || signature == null || signature.length == 0) {
            Logger3.logger.debug(TAG, StringDecryptor._se_v1("").intern());
            return false;
        }
        Signature sign;
        try {
            sign = Signature.getInstance(certificate.getSigAlgName());
            sign.initVerify(certificate.getPublicKey());
            sign.update(data);
            return sign.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            Logger3.logger.error(TAG, StringDecryptor._se_v1("").intern(), e);
            return false;
        }
    }

    /**
     * An array with zero or one element, or text that fails to parse (logged), gives an immutable
     * empty list. Otherwise the result is a new mutable list of every element in order.
     */
    public static List<String> parseJsonStringList(String jsonStringArray) {
        try {
            JSONArray jsonArray = new JSONArray(jsonStringArray);
            if (jsonArray.length() <= 1) return Collections.emptyList();
            List<String> list = new ArrayList<String>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (JSONException e) {
            Logger3.logger.warn(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
        }
        return Collections.emptyList();
    }

    /**
     * A null input gives a new empty list. Entries that fail to decode are logged and skipped, so
     * the result can be shorter than the input and positions need not line up.
     */
    public static List<X509Certificate> decodeCertificateList(List<String> intermediateCerts) {
        String TAG = StringDecryptor._se_v1("").intern();
        if (intermediateCerts == null) {
            Logger3.logger.debug(TAG, StringDecryptor._se_v1("").intern());
            return new ArrayList<X509Certificate>();
        }
        List<X509Certificate> certificates = new ArrayList<X509Certificate>(intermediateCerts.size());
        for (String intermediateDer : intermediateCerts) {
            X509Certificate certificate = decodeCertificate(intermediateDer);
            if (certificate != null) {
                certificates.add(certificate);
            } else {
                Logger3.logger.warn(TAG, StringDecryptor._se_v1("").intern());
            }
        }
        return certificates;
    }

    /**
     * Checks a fixed subject field against value via matchesSubjectField.
     */
    public static boolean matchesSubjectValue(X509Certificate certificate, String value) {
        return matchesSubjectField(certificate, StringDecryptor._se_v1("").intern(), value);
    }

    /**
     * Chains parseJsonStringList and decodeCertificateList; malformed JSON or a single-entry array
     * yields an empty list, which verifyChain rejects.
     */
    public static List<X509Certificate> parseCertificateChain(String json) {
        return decodeCertificateList(parseJsonStringList(json));
    }
}
