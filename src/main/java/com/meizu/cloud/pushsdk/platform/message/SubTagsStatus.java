package com.meizu.cloud.pushsdk.platform.message;

/** A tags result: the tags are "value". */
public class SubTagsStatus extends BasicPushStatus {

    private String tags;

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
        tags = parse(json).optString("value", null);
    }

    public String getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return super.toString() + " tags=" + tags;
    }
}
