/*
 * Collects app settings and device details and turns them into a JSON string. The constructor
 * copies static values from PushConfig and stamps the creation time. toJson then reads those
 * fields and also queries live sources at call time: network and storage info, the service class
 * name, launch info, notification state and encoded device data. Because the fields are public,
 * callers may change them between construction and serialization.
 */
package com.igexin.push.core.model;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.base.codec.Encoder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushContext;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.PushChecks;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo {
	public String appId;
	public String appKey;
	public String appSecret;
	public String pushToken;
	public String networkType;
	public String osVersion;
	public String appVersion;
	public String serverHost;
	public String serverUrl;
	public String channel;
	public String deviceId;
	public String userId;
	public String extra;
	public String brand;
	public long timestamp;

	public ClientInfo() {
		this.pushToken = StringDecryptor.decrypt("").intern();
		// The suffix is appended, after a second decrypted separator, only when
		// PushConfig.tokenSuffix is non-null.
		if (PushConfig.tokenSuffix != null) {
			this.pushToken += StringDecryptor.decrypt("").intern()
					+ PushConfig.tokenSuffix;
		}
		this.userId = StringDecryptor.decrypt("").intern();
		this.appKey = PushConfig.appKey;
		this.appId = PushConfig.appId;
		this.channel = PushConfig.channel;
		this.appSecret = PushConfig.appSecret;
		this.networkType = StringDecryptor.decrypt("").intern();
		this.osVersion = StringDecryptor.decrypt("").intern()
				+ Build.VERSION.RELEASE;
		this.brand = StringDecryptor.decrypt("").intern();
		this.appVersion = PushConfig.appVersion;
		// The timestamp is fixed at construction, and toJson writes this stored value instead of
		// reading the clock again.
		this.timestamp = System.currentTimeMillis();
		this.extra = PushConfig.extra;
		this.serverHost = PushConfig.serverHost;
		this.serverUrl = PushConfig.serverUrl;
	}

	/**
	 * Every nullable field is replaced by an empty string before being put into the object,
	 * because org.json drops a key when put is given a null value. This keeps each of these keys
	 * present in the output.
	 */
	private static String toJson(ClientInfo clientInfo)
			throws JSONException {
		JSONObject json = new JSONObject();
		String str = clientInfo.appSecret;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.appKey;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.appId;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.channel;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.userId;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.pushToken;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		// This entry is a fixed decrypted pair and does not come from clientInfo.
		json.put(
				StringDecryptor.decrypt("").intern(),
				StringDecryptor.decrypt("").intern());
		str = clientInfo.brand;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.appVersion;
		if (null == str)
			str = "";
		// The app version is written with a decrypted prefix. A null version therefore still
		// produces the prefix on its own.
		str = StringDecryptor.decrypt("").intern() + str;
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.extra;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.serverHost;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		str = clientInfo.osVersion;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		// The constructor never sets deviceId, so unless a caller assigns it the output carries an
		// empty string.
		str = clientInfo.deviceId;
		if (null == str)
			str = "";
		json.put(
				StringDecryptor.decrypt("").intern(), str);
		// Network and storage details are read from DeviceHelper when toJson runs, not when the
		// object is built.
		json.put(
				StringDecryptor.decrypt("").intern(),
				DeviceHelper.getNetworkInfo());
		json.put(
				StringDecryptor.decrypt("").intern(),
				DeviceHelper.getStorageInfo());
		// TextUtils.isEmpty treats null and "" alike, so both become "".
		String serverUrl = TextUtils.isEmpty(clientInfo.serverUrl) ? ""
				: clientInfo.serverUrl;
		json.put(StringDecryptor.decrypt("").intern(),
				serverUrl);

		String tag = PushConfig.clientTag;
		if (null == tag)
			tag = "";
		json.put(
				StringDecryptor.decrypt("").intern(), tag);

		String name = PushContext.Holder.getInstance()
				.getServiceClass(PushConfig.appContext).getName();
		// The service class name is written only when it differs from
		// PushConstants.DEFAULT_SERVICE_NAME, so the key is absent for the default service.
		if (!PushConstants.DEFAULT_SERVICE_NAME.equals(name)) {
			json.put(
					StringDecryptor.decrypt("").intern(), name);
		}
		PushContext.Holder.getInstance();
		String hashCode = PushContext.getLaunchInfo(PushConfig.appContext);
		json.put(
				StringDecryptor.decrypt("").intern(), hashCode);

		// Notification state is stored as the integer 1 or 0, not as a JSON boolean.
		int enabled = PushChecks.isNotificationEnabled(PushConfig.appContext) ? 1 : 0;

		json.put(
				StringDecryptor.decrypt("").intern(), enabled);

		String input = PushConfig.deviceData;
		String option = "";
		// The device data is encoded with an empty option. replaceAll then treats the decrypted
		// first argument as a regular expression and deletes every match.
		String encoded = Encoder.encode(input, option).replaceAll(
				StringDecryptor.decrypt("").intern(),
				"");
		json.put(
				StringDecryptor.decrypt("").intern(), encoded);

		JSONObject wrapper = new JSONObject();
		wrapper.put(
				StringDecryptor.decrypt("").intern(),
				StringDecryptor.decrypt("").intern());
		wrapper.put(
				StringDecryptor.decrypt("").intern(),
				String.valueOf(clientInfo.timestamp));
		// The client object sits under the empty-string key, beside the two other wrapper entries:
		// a fixed decrypted pair and the timestamp as a decimal string.
		wrapper.put("", json);
		return wrapper.toString();
	}

}
