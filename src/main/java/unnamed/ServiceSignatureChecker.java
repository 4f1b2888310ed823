/*
 * Finds installed services, activities or broadcast receivers that answer a configured intent and
 * keeps only those whose signing certificate is vouched for. A package is vouched for either by a
 * signature in its meta-data, checked against a certificate chain, or by an allow list that maps
 * package names to signature hashes. chekparams loads the configuration first.
 * queryVerifiedComponents then queries the package manager and resolves the vendor, and
 * verifyComponents hashes each package's first signature and passes it to createVerifiedInfo. The
 * fields listed, priority, inAllowList and requiredMatches are instance state, rewritten for each
 * package and copied into each VerifiedComponent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceSignatureChecker {
    public String action;
    public String certPrincipal;
    public String certPublicKey;
    public String sigMetaKey;
    public String certMetaKey;
    public String vendorMetaKey;
    public String vendorKey;
    public Intent intent;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    public Context context;
    /**
     * Package name to the hex signature hashes accepted for it, consulted only for packages whose
     * meta-data carries neither signature key.
     */
    public Map<String, String[]> allowedSignatures = new HashMap();
    /**
     * Base priority per allow-listed package; on that path it replaces the resolver priority
     * before getAdjustedPriority adds to it.
     */
    public Map<String, Integer> priorities = new HashMap();
    /**
     * When non-empty, each accepted package gets inAllowList set to 1 or 0 by membership in this
     * list.
     */
    public List<String> allowedPackages = new ArrayList();
    /**
     * Key/value pairs compared against a package's meta-data by checkMetaEntries, using matchMode.
     */
    public List<ServiceVerifyKit.b> requiredMetaEntries = new ArrayList();
    public int matchMode = 0;
    public String vendor;
    public int priority = 0;
    /**
     * Per-package results start at 0 and are only overwritten when their step runs, so a skipped
     * step leaves the previous package's value in place.
     */
    public int listed = 0;
    public int inAllowList = 0;
    public int requiredMatches = 0;
    /**
     * Flags for the intent queries; queryVerifiedComponents adds the meta-data and signature flags
     * only for the getPackageInfo calls.
     */
    public int queryFlags;

    public ServiceSignatureChecker(Context context) {
        super();
        this.context = context;
    }

    /**
     * Looks up a vendor string through a reflectively called static String-to-String method; any
     * failure is logged and yields an empty string, which compareVendorMeta then compares like any
     * other vendor.
     */
    public static String resolveVendor(String input) {
        String vendorIntern = StringDecryptor._se_v1("").intern();
        String vendorKey = StringDecryptor._se_v1("").intern();
        String bt = StringDecryptor._se_v1("").intern();

        try {
            // Reflective call into a system build class that may not exist on this device
            Class<?> clazz = Class.forName(vendorKey);
            Method method = clazz.getMethod(bt, String.class);
            String code = (String)method.invoke((Object)null, input);
            return code;
        } catch (ClassNotFoundException e) {
            Logger3.instance.log(vendorIntern, StringDecryptor._se_v1("").intern());
        } catch (Exception e) {
            Logger3.instance.log(vendorIntern, StringDecryptor._se_v1("").intern());
        }
        return "";
    }

    public final int getAdjustedPriority(Bundle bundle, int basePriority) {
        int adjustedPriority = basePriority;
        String currentKey = StringDecryptor._se_v1("").intern();
        StringBuilder stringBuilder = new StringBuilder();

        // Without a usable priority in the meta-data the component gets a fixed bonus of 1000
        if (bundle.containsKey(currentKey)) {
            try {
                // The meta-data value is added to the base, so base 10 with a stored 5 gives 15,
                // while a missing key gives 1010.
                adjustedPriority = basePriority + bundle.getInt(currentKey);
            } catch (Exception e) {
                stringBuilder.append(StringDecryptor._se_v1("").intern()).append(bundle.getString(currentKey)).append(StringDecryptor._se_v1("").intern());
                Logger3.instance.log(StringDecryptor._se_v1("").intern(), stringBuilder.toString());
                adjustedPriority = basePriority + 1000;
            }
        } else {
            adjustedPriority = basePriority + 1000;
        }

        return adjustedPriority;
    }

    // Mode 1: all entries must match (1 or 0); mode 2: number of matching entries
    public final int checkMetaEntries(Bundle bundle, int matchMode, List<ServiceVerifyKit.b> metaEntries) {
        int validCount = 0;

        // An empty entry list returns 0 in every mode, and values are compared through toString,
        // so a stored int 3 matches the string "3".
        for (ServiceVerifyKit.b meta : metaEntries) {
            if (matchMode == 1) {
                // Mode 1 keeps 1 only while every entry matches: with entries A and B where B
                // differs, the loop resets to 0 and stops at B.
                if (bundle.containsKey(meta.a()) && bundle.get(meta.a()).toString().equals(meta.b())) {
                    validCount = 1;
                } else {
                    validCount = 0;
                    break;
                }
            } else if (matchMode == 2) {
                if (bundle.containsKey(meta.a()) && bundle.get(meta.a()).toString().equals(meta.b())) {
                    ++validCount;
                }
            } else {
                // Any other mode logs once per entry and returns 0.
                Logger3.instance.log(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            }
        }

        return validCount;
    }

    // 1 if the vendor meta-data matches, -1 if it differs, 0 if it is absent
    public final int compareVendorMeta(Bundle bundle, String vendor) {
        boolean matched = bundle.containsKey(this.vendorMetaKey);
        if (matched) {
            String vendorMetaValue = bundle.getString(this.vendorMetaKey);
            // Case is ignored, so "ABC" and "abc" count as the same vendor.
            int result = vendorMetaValue.equalsIgnoreCase(vendor) ? 1 : -1;
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 or 0 rather than a boolean because the result is stored as an int in
     * VerifiedComponent; duplicates in the list don't change the result.
     */
    public final int containsPackage(String packageName, List<String> packages) {
        boolean ishas = false;
        for (String pkg : packages) {
            if (pkg.equals(packageName)) {
                ishas = true;
            }
        }
        return ishas ? 1 : 0;
    }

    /**
     * Returns null, after logging, when the package has no meta-data, fails the allow list, or
     * fails the certificate check; otherwise it builds a VerifiedComponent from the current
     * per-package fields.
     */
    public final VerifiedComponent createVerifiedInfo(PackageInfo packageInfo, String hash, String packageName, int priority) {
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        Bundle metaData = appInfo.metaData;
        String tag = StringDecryptor._se_v1("").intern();
        if (metaData != null) {
            int vendorMatch = this.compareVendorMeta(metaData, this.vendor);
            // Packages without signature meta-data must be on the configured allow list
            if (!metaData.containsKey(this.sigMetaKey) && !metaData.containsKey(this.certMetaKey)) {
                if (this.isPackageAllowed(packageName, hash)) {
                    this.listed = 1;
                    this.priority = (Integer)this.priorities.get(packageName);
                } else {
                    Logger3.instance.log(tag, StringDecryptor._se_v1("").intern() + packageName);
                    return null;
                }
            } else if (this.checkCertMetaData(metaData, packageName, hash)) {
                this.listed = 0;
                this.priority = priority;
            } else {
                Logger3.instance.log(tag, StringDecryptor._se_v1("").intern() + packageName);
                return null;
            }

            // With an empty list this step is skipped and inAllowList keeps its earlier value,
            // initially 0.
            if (!this.allowedPackages.isEmpty()) {
                this.inAllowList = this.containsPackage(packageName, this.allowedPackages);
            }

            if (!this.requiredMetaEntries.isEmpty()) {
                this.requiredMatches = this.checkMetaEntries(metaData, this.matchMode, this.requiredMetaEntries);
            }

            // The adjusted priority is computed from whichever base priority the branch above
            // chose.
            int adjustedPriority = this.getAdjustedPriority(metaData, this.priority);
            VerifiedComponent verifiedInfo = new VerifiedComponent(packageName, adjustedPriority, this.listed, vendorMatch, this.inAllowList, this.requiredMatches);
            return verifiedInfo;
        } else {
            Logger3.instance.log(tag, StringDecryptor._se_v1("").intern() + packageName + StringDecryptor._se_v1("").intern());
            return null;
        }
    }

    public final String resolvePackageName(ResolveInfo resolveInfo) {
        ApplicationInfo appInfo;
        // A null component type takes the service branch, matching queryComponents, which uses
        // queryIntentServices in that case; receivers are reported through activityInfo like
        // activities.
        if (this.componentType != ServiceVerifyKit.Builder.ComponentType.ACTIVITY && this.componentType != ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            appInfo = resolveInfo.serviceInfo.applicationInfo;
        } else {
            appInfo = resolveInfo.activityInfo.applicationInfo;
        }

        return appInfo.packageName;
    }

    /**
     * Returns null, not an empty list, when no component resolves, so callers must check for null
     * before iterating.
     */
    public List<VerifiedComponent> queryVerifiedComponents() {
        PackageManager packageManager = this.context.getPackageManager();
        List<ResolveInfo> resolveInfos = this.queryComponents(packageManager);
        if (resolveInfos.size() == 0) {
            return null;
        } else {
            // Without a vendor key the device manufacturer from Build is used as the vendor.
            this.vendor = TextUtils.isEmpty(this.vendorKey) ? Build.MANUFACTURER : resolveVendor(this.vendorKey);

            // GET_META_DATA | GET_SIGNATURES
            int queryFlags = this.queryFlags | 128 | 64;
            List<VerifiedComponent> results = this.verifyComponents(resolveInfos, packageManager, queryFlags);
            return results;
        }
    }

    /**
     * A null component type queries services with a new intent built from the action string; any
     * other type that is neither activity nor broadcast queries services with the stored intent.
     */
    public final List<ResolveInfo> queryComponents(PackageManager packageManager) {
        Intent queryIntent;
        if (this.componentType == null) {
            queryIntent = new Intent(this.action);
        } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            return packageManager.queryIntentActivities(this.intent, this.queryFlags);
        } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            return packageManager.queryBroadcastReceivers(this.intent, this.queryFlags);
        } else {
            queryIntent = this.intent;
        }

        return packageManager.queryIntentServices(queryIntent, this.queryFlags);
    }

    /**
     * Each resolved component is handled on its own: every failure is logged and skips only that
     * entry, and the outer loop returns after a single pass over the list.
     */
    public final List<VerifiedComponent> verifyComponents(List<ResolveInfo> resolveInfos, PackageManager packageManager, int queryFlags) {
        String tag = StringDecryptor._se_v1("").intern();
        String pre = StringDecryptor._se_v1("").intern();
        List<VerifiedComponent> results = new ArrayList();
        Iterator<ResolveInfo> iterator = resolveInfos.iterator();

        while (true) {
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                String packageName = this.resolvePackageName(resolveInfo);

                PackageInfo packageInfo;
                try {
                    // Package info is fetched again with the added flags, because the resolve
                    // query did not ask for meta-data or signatures.
                    packageInfo = packageManager.getPackageInfo(packageName, queryFlags);
                } catch (NameNotFoundException e) {
                    Logger3.instance.log(tag, pre + packageName + StringDecryptor._se_v1("").intern());
                    continue;
                }

                // A package without application info is logged and produces no result.
                if (packageInfo.applicationInfo == null) {
                    Logger3.instance.log(tag, pre + packageName + StringDecryptor._se_v1("").intern());
                } else {
                    Signature[] signatures = packageInfo.signatures;
                    if (signatures == null || signatures.length <= 0) {
                        Logger3.instance.log(tag, pre + packageName + StringDecryptor._se_v1("").intern());
                        continue;
                    }

                    // Only the first signature is hashed; a package signed with several
                    // certificates is judged by that one alone.
                    byte[] sig = signatures[0].toByteArray();
                    if (sig.length != 0) {
                        byte[] sigHash;
                        try {
                            sigHash = MessageDigest.getInstance(StringDecryptor._se_v1("").intern()).digest(sig);
                        } catch (NoSuchAlgorithmException e) {
                            Logger3.instance.log(tag, pre + packageName + StringDecryptor._se_v1("").intern());
                            continue;
                        }

                        // The hex hash is both compared against allowedSignatures and included in
                        // the data whose meta-data signature is checked.
                        String sigHashHex = BytesEncoder.encode(sigHash, true);
                        VerifiedComponent verifiedInfo = this.createVerifiedInfo(packageInfo, sigHashHex, packageName, resolveInfo.priority);
                        if (verifiedInfo == null) {
                            continue;
                        }

                        results.add(verifiedInfo);
                        continue;
                    }

                    // Reached only when the first signature has zero bytes; the package is logged
                    // and dropped.
                    Logger3.instance.log(tag, pre + packageName + StringDecryptor._se_v1("").intern());
                }
            }

            return results;
        }
    }

    /**
     * Must run before queryVerifiedComponents; it stores the passed maps and lists by reference
     * and does not reset vendor or the per-package result fields.
     */
    public void chekparams(String action, String certPrincipal, String certPublicKey, String sigMetaKey, String certMetaKey, Map<String, String[]> allowedSignatures, Map<String, Integer> priorities, int queryFlags, List<String> allowedPackages, List<ServiceVerifyKit.b> requiredMetaEntries, int matchMode, String vendorMetaKey, String vendorKey, Intent intent, ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.certPrincipal = certPrincipal;
        this.certPublicKey = certPublicKey;
        this.sigMetaKey = sigMetaKey;
        this.certMetaKey = certMetaKey;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.queryFlags = queryFlags;
        this.allowedPackages = allowedPackages;
        this.requiredMetaEntries = requiredMetaEntries;
        this.matchMode = matchMode;
        this.vendorMetaKey = vendorMetaKey;
        this.vendorKey = vendorKey;
        this.intent = intent;
        this.componentType = componentType;
    }

    /**
     * The signed data joins the package name and the signature hash, so a meta-data signature
     * copied to another package or to a differently signed build fails to verify.
     */
    public final boolean checkCertMetaData(Bundle bundle, String packageName, String hash) {
        String sp = StringDecryptor._se_v1("").intern();
        if (bundle.containsKey(this.sigMetaKey) && bundle.containsKey(this.certMetaKey)) {
            String sigBase64 = bundle.getString(this.sigMetaKey);
            String certBase64 = bundle.getString(this.certMetaKey);
            String certSignData = packageName + StringDecryptor._se_v1("").intern() + hash;
            if (this.verifySignature(certSignData, sigBase64, certBase64)) {
                return true;
            } else {
                Logger3.instance.log(sp, StringDecryptor._se_v1("").intern());
                return false;
            }
        } else {
            Logger3.instance.log(sp, StringDecryptor._se_v1("").intern() + packageName + StringDecryptor._se_v1("").intern());
            return false;
        }
    }

    /**
     * Matching is exact and case-sensitive; a package missing from the map, or mapped to null, is
     * rejected.
     */
    public final boolean isPackageAllowed(String packageName, String signFromApk) {
        if (this.allowedSignatures.containsKey(packageName)) {
            String[] allowedSigns = (String[])this.allowedSignatures.get(packageName);
            if (allowedSigns != null) {
                for (String allowedSign : allowedSigns) {
                    if (signFromApk.equals(allowedSign)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Each check logs and returns false at the first failure: both inputs non-empty, a non-empty
     * parsed chain, the chain verified against the certificate from loadAssetCertificate, the leaf
     * matching certPrincipal and certPublicKey, and finally the signature itself.
     */
    public final boolean verifySignature(String signCertPrincipal, String base64Sig, String base64Cert) {
        String tag = StringDecryptor._se_v1("").intern();
        if (TextUtils.isEmpty(base64Sig) || TextUtils.isEmpty(base64Cert)) {
            Logger3.instance.log(tag, StringDecryptor._se_v1("").intern());
            return false;
        } else {
            List<X509Certificate> certs = CertificateUtils.parseCertificateChain(base64Cert);
            if (certs.size() == 0) {
                Logger3.instance.log(tag, StringDecryptor._se_v1("").intern());
                return false;
            } else {
                if (!CertificateUtils.verifyChain(CertificateUtils.loadAssetCertificate(this.context), certs)) {
                    Logger3.instance.log(tag, StringDecryptor._se_v1("").intern());
                    return false;
                } else {
                    // The first certificate in the parsed chain is treated as the signing
                    // certificate for the name, key and signature checks.
                    X509Certificate signCert = (X509Certificate)certs.get(0);
                    if (!CertificateUtils.matchesSubjectName(signCert, this.certPrincipal)) {
                        Logger3.instance.log(tag, StringDecryptor._se_v1("").intern());
                        return false;
                    } else if (!CertificateUtils.matchesSubjectValue(signCert, this.certPublicKey)) {
                        Logger3.instance.log(tag, StringDecryptor._se_v1("").intern());
                        return false;
                    } else {
                        byte[] signData = null;

                        try {
                            signData = signCertPrincipal.getBytes(StringDecryptor._se_v1("").intern());
                        } catch (UnsupportedEncodingException e) {
                            Logger3.instance.logException(tag, StringDecryptor._se_v1("").intern(), e);
                        }

                        // The signature text is turned into bytes by StringDecoder.decode and
                        // checked against the encoded data with the leaf certificate.
                        if (CertificateUtils.verifySignature(signCert, signData, StringDecoder.decode(base64Sig))) {
                            return true;
                        } else {
                            Logger3.instance.log(tag, StringDecryptor._se_v1("").intern());
                            return false;
                        }
                    }
                }
            }
        }
    }
}
