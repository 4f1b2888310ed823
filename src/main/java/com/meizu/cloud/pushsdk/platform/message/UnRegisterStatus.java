package com.meizu.cloud.pushsdk.platform.message;

/** An unregister result: "value" is true when the push id was dropped. */
public class UnRegisterStatus extends BasicPushStatus {

    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
        unRegisterSuccess = parse(json).optBoolean("value");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }

    @Override
    public String toString() {
        return super.toString() + " unRegisterSuccess=" + unRegisterSuccess;
    }
}
