package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

// Who asks the route service: the app name and the service, registration and issue countries
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    // the key the answers and the back-off for this caller are kept under
    public String getGrsParasKey(boolean withRegCountry, boolean withIssueCountry, Context context) {
        StringBuilder key = new StringBuilder(context == null ? "" : context.getPackageName());
        key.append('#').append(nonNull(appName)).append('#').append(nonNull(serCountry));
        if (withRegCountry) {
            key.append('#').append(nonNull(regCountry));
        }
        if (withIssueCountry) {
            key.append('#').append(nonNull(issueCountry));
        }
        return key.toString();
    }

    public String getGrsParasTag(boolean withRegCountry, boolean withIssueCountry, Context context) {
        return getGrsParasKey(withRegCountry, withIssueCountry, context);
    }

    // the query parameters of a route request
    public String getGrsReqParamJoint(boolean withRegCountry, boolean withIssueCountry, String appName, Context context) {
        Uri.Builder builder = new Uri.Builder();
        appendParam(builder, "appName", appName);
        appendParam(builder, "serCountry", serCountry);
        if (withRegCountry) {
            appendParam(builder, "regCountry", regCountry);
        }
        if (withIssueCountry) {
            appendParam(builder, "issueCountry", issueCountry);
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    private static void appendParam(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
