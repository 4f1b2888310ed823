/*
 * Turns a string-to-string result map into a bundle of configuration items. parse reads a JSON
 * document from one entry and builds one item per array element, keyed by its integer id in a
 * SparseArray. It then marks the items listed in a second entry as dismissed. Items can be fetched
 * by id or by position, removed by position, and serialized back to JSON. ConfigItem can also
 * travel as a Parcelable, writing and reading its fields in one fixed order.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.util.log.ErrorLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 包含解析得到的配置项
 */
public final class ConfigBundle {

    /**
     * Read from the top-level entry with the same key used for each item's name, and written first
     * by toJson.
     */
    private String sdkId;
    /**
     * Keyed by item id. SparseArray keeps its keys in ascending order, so positional access
     * through getItemAt and removeItem follows id order, not the order of the JSON array.
     */
    public SparseArray<ConfigItem> items = new SparseArray<>();// 每一项都是一个配置项

    /**
     * Returns null when the config entry is empty or when any part of the JSON fails to parse, so
     * callers never receive a half-filled bundle. The dismiss entry is applied only to a bundle
     * that parsed.
     */
    public static ConfigBundle parse(Map<String, String> result) {
        String expireKey = H9e64959a._se_v1("").intern();
        String enabledKey = H9e64959a._se_v1("").intern();
        String nameKey = H9e64959a._se_v1("").intern();

        ConfigBundle config = null;
        String configString = result.get(H9e64959a._se_v1("").intern());
        if (TextUtils.isEmpty(configString)) return null;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // 只有完整解析成功后才返回结果
            ConfigBundle parsed = new ConfigBundle();
            parsed.sdkId = jsonObject.getString(nameKey);
            JSONArray itemArr = jsonObject.getJSONArray(H9e64959a._se_v1("").intern());
            if (itemArr != null && itemArr.length() > 0) {
                int len = itemArr.length();
                for (int i = 0;i < len; ++i) {
                    JSONObject item = itemArr.getJSONObject(i);
                    ConfigItem configItem = new ConfigItem();
                    // getInt and getString throw when a key is missing or has the wrong type,
                    // which aborts the whole parse through the outer catch and leaves config null.
                    // All seven of these fields are therefore mandatory for every item.
                    configItem.id = item.getInt(H9e64959a._se_v1("").intern());
                    configItem.name = item.getString(nameKey);
                    configItem.type = item.getString(H9e64959a._se_v1("").intern());
                    configItem.value = item.getString(H9e64959a._se_v1("").intern());
                    configItem.description = item.getString(H9e64959a._se_v1("").intern());
                    configItem.extra = item.getString(H9e64959a._se_v1("").intern());
                    configItem.label = item.getString(H9e64959a._se_v1("").intern());

                    // Optional: when the key is absent, enabled keeps its default of false.
                    if (item.has(enabledKey)) {
                        configItem.enabled = item.getBoolean(enabledKey);
                    }

                    if (item.has(expireKey)) {
                        String seconds = item.getString(expireKey);
                        long millis = 0L;
                        try {
                            // Expiry arrives as a seconds string, so "30" becomes 30000
                            // milliseconds. A non-numeric value is logged and stored as 0 instead
                            // of failing the bundle.
                            millis = Long.parseLong(seconds) * 1000;
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }

                        configItem.expireMillis = millis;
                    }

                    // A repeated id replaces the earlier item, so the bundle holds at most one
                    // item per id.
                    parsed.items.put(configItem.id, configItem);
                }
            }
            config = parsed;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        String dismissArr = result.get(H9e64959a._se_v1("").intern());
        if (config != null && !TextUtils.isEmpty(dismissArr)) {
            // Each piece is parsed as an int id. Non-numeric pieces and ids with no matching item
            // are skipped without affecting the other pieces.
            String[] dismissIds = dismissArr.split(H9e64959a._se_v1("").intern());
            for (String id : dismissIds) {
                try {
                    ConfigItem item = config.getItem(Integer.parseInt(id));
                    if (item != null) {
                        item.dismissed = true;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return config;
    }

    /**
     * index is a position from 0 to items.size()-1 in ascending id order, not an id; keyAt first
     * maps it to the id.
     */
    public final ConfigItem getItemAt(int index) {
        return items.get(items.keyAt(index));
    }

    public final ConfigItem getItem(int id) {
        return items.get(id);
    }

    /**
     * Takes a position, like getItemAt, not an id. The items after it shift down one position.
     */
    public final void removeItem(int index) {
        items.removeAt(index);
    }

    /**
     * On a JSON error the failure is reported and the object built so far is returned as text, so
     * the result can lack some items. Each item is encoded by its own toJson and reparsed into a
     * JSONObject before it is added to the array.
     */
    public final String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(H9e64959a._se_v1("").intern(), sdkId);
            JSONArray jsonArray = new JSONArray();
            object.put(H9e64959a._se_v1("").intern(), jsonArray);
            int size = items.size();
            for (int i = 0;i < size; ++i) {
                ConfigItem item = getItemAt(i);
                jsonArray.put(i, new JSONObject(item.toJson()));
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }

        return object.toString();
    }

    /**
     * One configuration entry. dismissed is set by parse from the dismiss list and is carried
     * through a Parcel, but not through toJson.
     */
    public final static class ConfigItem implements Parcelable {

        public int id;
        public String name;
        public String type;
        public String value;
        public String extra;
        public String label;
        public long expireMillis;
        public String description;
        public boolean enabled;
        public boolean dismissed;

        public ConfigItem() {

        }

        /**
         * Writes every field except dismissed. expireMillis is written as a decimal string of
         * milliseconds.
         */
        public final String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put(H9e64959a._se_v1("").intern(), id);
                object.put(H9e64959a._se_v1("").intern(), name);
                object.put(H9e64959a._se_v1("").intern(), type);
                object.put(H9e64959a._se_v1("").intern(), value);
                object.put(H9e64959a._se_v1("").intern(), description);
                object.put(H9e64959a._se_v1("").intern(), enabled);
                object.put(H9e64959a._se_v1("").intern(), String.valueOf(expireMillis));
                object.put(H9e64959a._se_v1("").intern(), label);
                object.put(H9e64959a._se_v1("").intern(), extra);
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
            return object.toString();
        }

        /**
         * Must read the fields in exactly the order writeToParcel writes them, or every later
         * field is shifted. Each boolean comes back from a single byte, where nonzero means true.
         */
        public ConfigItem(Parcel in) {
            id = in.readInt();
            name = in.readString();
            type = in.readString();
            value = in.readString();
            extra = in.readString();
            label = in.readString();
            expireMillis = in.readLong();
            description = in.readString();
            enabled = in.readByte() != 0;
            dismissed = in.readByte() != 0;
        }

        public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
            @Override
            public ConfigItem createFromParcel(Parcel in) {
                return new ConfigItem(in);
            }

            @Override
            public ConfigItem[] newArray(int size) {
                return new ConfigItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(value);
            dest.writeString(extra);
            dest.writeString(label);
            dest.writeLong(expireMillis);
            dest.writeString(description);
            // Each boolean is stored as one byte, 1 or 0, to match the reads in the Parcel
            // constructor.
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (dismissed ? 1 : 0));
        }
    }
}
