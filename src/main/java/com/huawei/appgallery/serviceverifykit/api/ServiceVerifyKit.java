package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServiceSignatureChecker;
import unnamed.VerifiedComponent;

// Finds the installed component that serves an intent and whose signing certificate checks out
// (ServiceSignatureChecker), and names its package. The meta-data keys and the signer's names below
// are this build's own constants.
public class ServiceVerifyKit {

    // A meta-data entry a component is expected to carry: key a(), value b().
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {

        public enum ComponentType {
            ACTIVITY, SERVICE, BROADCAST
        }

        static final String SIGNATURE_META_KEY = "serviceverify.signature";
        static final String CERT_CHAIN_META_KEY = "serviceverify.certchain";
        static final String VENDOR_META_KEY = "serviceverify.vendor";
        static final String SIGNER_NAME = "serviceverify";
        static final String SIGNER_UNIT = "serviceverify";
        // Mode 1 of ServiceSignatureChecker.checkMetaEntries: every expected entry must match.
        static final int MATCH_ALL = 1;

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        private final List<String> packages = new ArrayList<String>();
        private final List<b> metaEntries = new ArrayList<b>();
        private final Map<String, String[]> allowedSignatures = new HashMap<String, String[]>();
        private final Map<String, Integer> priorities = new HashMap<String, Integer>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        // Packages to prefer.
        public Builder d(List<String> packageNames) {
            packages.addAll(packageNames);
            return this;
        }

        // A meta-data entry to look for.
        public Builder a(String key, String value) {
            metaEntries.add(new b(key, value));
            return this;
        }

        // The package of the best verified component, or null when none passes.
        public String b() {
            ServiceSignatureChecker checker = new ServiceSignatureChecker(context);
            checker.chekparams(intent == null ? null : intent.getAction(), SIGNER_NAME, SIGNER_UNIT,
                    SIGNATURE_META_KEY, CERT_CHAIN_META_KEY, allowedSignatures, priorities, 0, packages,
                    metaEntries, MATCH_ALL, VENDOR_META_KEY, null, intent, componentType);
            List<VerifiedComponent> found = checker.queryVerifiedComponents();
            if (found == null || found.isEmpty()) {
                return null;
            }
            Collections.sort(found, new Comparator<VerifiedComponent>() {
                @Override
                public int compare(VerifiedComponent x, VerifiedComponent y) {
                    if (x.inAllowList != y.inAllowList) return y.inAllowList - x.inAllowList;
                    if (x.requiredMatches != y.requiredMatches) return y.requiredMatches - x.requiredMatches;
                    return Integer.compare(y.priority, x.priority);
                }
            });
            return found.get(0).packageName;
        }
    }
}
