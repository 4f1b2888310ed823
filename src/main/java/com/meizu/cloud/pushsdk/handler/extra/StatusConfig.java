/*
 * Carries a named setting with a string value, an enabled flag, and optional extra and detail
 * text. fromJson fills in the name, value and enabled flag from a JSON object. The extra and
 * detail fields are set only through setters or from a Parcel. Writing to and reading from a
 * Parcel use the same field order.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusConfig implements Parcelable {
	private String name;
	private String value;
	private boolean enabled = false;
	private String extra;
	private String detail;

	public StatusConfig() {

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getName() {
		return name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Never returns null. A null object is logged and yields a config with null strings and
	 * enabled false. A wrongly typed value is logged after the earlier keys are applied, in the
	 * order name, value, enabled.
	 */
	public static StatusConfig fromJson(JSONObject jsonObject) {
		String switchStatus = StringDecryptor._se_v1("").intern();
		String value = StringDecryptor._se_v1("").intern();
		String hintType = StringDecryptor._se_v1("").intern();
		StatusConfig statusConfig = new StatusConfig();
		String log;
		if(jsonObject != null) {
			try {
				if (!jsonObject.isNull(hintType)) {
					statusConfig.setName(jsonObject.getString(hintType));
				}
				if (!jsonObject.isNull(value)) {
					statusConfig.setValue(jsonObject.getString(value));
				}
				if (!jsonObject.isNull(switchStatus)) {
					// The mapping is inverted: 0 gives true, and 1 or any other integer gives
					// false. An absent key leaves enabled false.
					statusConfig.setEnabled(jsonObject.getInt(switchStatus) == 0);
				}
			} catch (JSONException e) {
				log = StringDecryptor._se_v1("").intern() + e.getMessage();
				DebugLogger.e(StringDecryptor._se_v1("").intern(),log);
			}
		} else {
			log = StringDecryptor._se_v1("").intern();
			DebugLogger.e(StringDecryptor._se_v1("").intern(),log);
		}

		return statusConfig;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeString(extra);
		dest.writeString(detail);
	}

	public static final Creator<StatusConfig> CREATOR = new Creator<StatusConfig>() {
		@Override
		public StatusConfig createFromParcel(Parcel source) {
			return new StatusConfig(source);
		}

		@Override
		public StatusConfig[] newArray(int size) {
			return new StatusConfig[size];
		}
	};

	public StatusConfig(Parcel in) {
		name = in.readString();
		value = in.readString();
		enabled = in.readByte() != 0;
		extra = in.readString();
		detail = in.readString();
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		return StringDecryptor._se_v1("").intern() + name + "" + StringDecryptor._se_v1("").intern() + value + "" + StringDecryptor._se_v1("").intern() + enabled + StringDecryptor._se_v1("").intern() + extra + "" + StringDecryptor._se_v1("").intern() + detail + "";
	}
}
