package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import java.util.Map;

import org.json.JSONObject;

/**
 * A push message as the handlers see it: ids, the notification's JSON (notificationMessage)
 * and what it carries (texts, click action, display options). Parcelled as MessageParser's JSON.
 */
public class MessageV3 implements Parcelable {

    private String packageName;
    private String uploadDataPackageName;
    private String taskId;
    private String deviceId;
    private String seqId;
    private String pushTimestamp;
    private String notificationMessage;
    private String throughMessage;
    private boolean silent;
    private long delayedReportMillis;

    private String title;
    private String content;
    private int clickType;
    private String activity;
    private String webUrl;
    private String uriPackageName;
    private Map<String, String> paramsMap;
    private int notifyId;
    private String notifyKey;
    private AdvertisementOption advertisementOption;
    private TimeDisplaySetting timeDisplaySetting;
    private NotificationStyle notificationStyle;
    private BrightRemindSetting brightRemindSetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    /** A message delivered with its ids and the notification JSON. */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp,
                                  String deviceId, String taskId, String seqId, String notificationMessage,
                                  boolean silent, long delayedReportMillis) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.silent = silent;
        message.delayedReportMillis = delayedReportMillis;
        message.setNotificationMessage(notificationMessage);
        return message;
    }

    /** A message in the older serialized form. */
    public static MessageV3 parse(String packageName, String deviceId, String taskId, MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = packageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.title = pushMessage.getTitle();
        message.content = pushMessage.getContent();
        message.paramsMap = pushMessage.getParams();
        message.notifyId = defaultNotifyId(taskId);
        JSONObject json = new JSONObject();
        try {
            json.put("title", message.title);
            json.put("content", message.content);
            if (message.paramsMap != null) {
                json.put("params", new JSONObject(message.paramsMap));
            }
        } catch (Exception ignored) {
        }
        message.notificationMessage = json.toString();
        return message;
    }

    private static int defaultNotifyId(String taskId) {
        return taskId == null ? 0 : taskId.hashCode() & 0x7fffffff;
    }

    /** Sets the notification JSON and reads what it carries. */
    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
        JSONObject json;
        try {
            json = new JSONObject(notificationMessage);
        } catch (Exception e) {
            json = new JSONObject();
        }
        title = json.optString("title", "");
        content = json.optString("content", "");
        clickType = json.optInt("clickType", 0);
        activity = json.optString("activity", "");
        webUrl = json.optString("url", "");
        uriPackageName = json.optString("uriPackage", null);
        paramsMap = MessageParser.toMap(json.optJSONObject("params"));
        notifyId = json.optInt("notifyId", defaultNotifyId(taskId));
        notifyKey = json.optString("notifyKey", null);
        JSONObject option = json.optJSONObject("ad");
        advertisementOption = option == null ? null : new AdvertisementOption(option);
        option = json.optJSONObject("time");
        timeDisplaySetting = option == null ? null : new TimeDisplaySetting(option);
        option = json.optJSONObject("style");
        notificationStyle = option == null ? null : new NotificationStyle(option);
        option = json.optJSONObject("bright");
        brightRemindSetting = option == null ? null : new BrightRemindSetting(option);
        option = json.optJSONObject("advance");
        advanceSetting = option == null ? null : new AdvanceSetting(option);
        option = json.optJSONObject("advanceEx");
        advanceSettingEx = option == null ? null : new AdvanceSettingEx(option);
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public boolean isSilent() {
        return silent;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MessageParser.serialize(this));
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return MessageParser.parse(in.readString());
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    @Override
    public String toString() {
        return "MessageV3{taskId=" + taskId + ", package=" + uploadDataPackageName + ", title=" + title + "}";
    }
}
