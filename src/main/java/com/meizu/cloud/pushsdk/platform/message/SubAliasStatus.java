package com.meizu.cloud.pushsdk.platform.message;

/** An alias result: the alias is "value". */
public class SubAliasStatus extends BasicPushStatus {

    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
        alias = parse(json).optString("value", null);
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return super.toString() + " alias=" + alias;
    }
}
