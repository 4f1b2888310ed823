/*
 * Holds a push task parsed from a JSON string: a count, a flag and a list of strings. It also
 * keeps the raw JSON and a PushPayload built from the other three constructor arguments. The task
 * can be passed between Android components as a Parcelable, and it writes and reads its fields in
 * one fixed order.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTaskInfo implements Parcelable {

	private int count;
	private boolean flag;
	private List<String> items;
	private PushPayload payload;
	private String rawJson;

	/**
	 * Missing or JSON-null keys leave count at 0, flag false and items null. A parse error is
	 * logged, and whatever was read before it is kept. The payload is still built, because its
	 * creation sits outside the try.
	 */
	public PushTaskInfo(String console, String extra_v2, String title, String url) {
		String items = StringDecryptor._se_v1("").intern();
		String flag = StringDecryptor._se_v1("").intern();
		String count = StringDecryptor._se_v1("").intern();
		rawJson = console;
		try {
			JSONObject jsonObject = new JSONObject(console);
			if (!jsonObject.isNull(count)) {
				this.count = jsonObject.getInt(count);
			}
			if (!jsonObject.isNull(flag)) {
				this.flag = jsonObject.getBoolean(flag);
			}
			if (!jsonObject.isNull(items)) {
				JSONArray jsonArray = jsonObject.getJSONArray(items);
				// A present but empty array gives an empty list, not null.
				this.items = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					this.items.add(jsonArray.getString(i));
				}
			}
		} catch (JSONException e) {
			String log = StringDecryptor._se_v1("").intern() + e.getMessage();
			DebugLogger.e(StringDecryptor._se_v1("").intern(),log);
		}
		payload = new PushPayload(extra_v2, title, url);
	}

	public int getCount() {
		return count;
	}

	public boolean getFlag() {
		return flag;
	}

	public List<String> getItems() {
		return items;
	}

	public PushPayload getPayload() {
		return payload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return StringDecryptor._se_v1("").intern() + count + StringDecryptor._se_v1("").intern() + flag + StringDecryptor._se_v1("").intern() + items + StringDecryptor._se_v1("").intern() + payload + StringDecryptor._se_v1("").intern() + rawJson + "";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeByte((byte) (flag ? 1 : 0));
		dest.writeStringList(items);
		dest.writeParcelable(payload,flags);
		dest.writeString(rawJson);
	}

	public static final Creator<PushTaskInfo> CREATOR = new Creator<PushTaskInfo>() {

		@Override
		public PushTaskInfo createFromParcel(Parcel source) {
			return new PushTaskInfo(source);
		}

		@Override
		public PushTaskInfo[] newArray(int size) {
			return new PushTaskInfo[size];
		}
	};

	public PushTaskInfo(Parcel in) {
		count = in.readInt();
		flag = in.readByte() != 0;
		items = in.createStringArrayList();
		// Uses PushPayload's class loader so that the nested Parcelable can be instantiated.
		payload = in.readParcelable(PushPayload.class.getClassLoader());
		rawJson = in.readString();
	}
}
