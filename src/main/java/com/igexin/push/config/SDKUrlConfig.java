package com.igexin.push.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses of the push client's servers. The server address is one of the client's hidden
 * strings ("" at run time); the system property push.server.address points the client at another
 * server (a stand-in on 127.0.0.1).
 */
public final class SDKUrlConfig {
    public static final String ADDRESS_SETTING = "push.server.address";
    public static String connectAddress = "";

    private SDKUrlConfig() {
    }

    public static String getConnectAddress() {
        return System.getProperty(ADDRESS_SETTING, connectAddress);
    }

    // the addresses the client may connect to, best first; a new list each call
    public static List<String> getDefaultXfrList() {
        List<String> list = new ArrayList<>();
        list.add(getConnectAddress());
        return list;
    }

    public static boolean hasMultipleXfr() {
        return getDefaultXfrList().size() > 1;
    }

    // where BI data goes up: none is known until the server config names one; the system property
    // push.bi.url points the client at another server
    public static final String BI_URL_SETTING = "push.bi.url";
    public static String biUploadServiceUrl = "";
    // the IDC config's address the fetched config builds
    public static String idcConfigUrl = "";

    public static String getBiUploadServiceUrl() {
        return System.getProperty(BI_URL_SETTING, biUploadServiceUrl);
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}
