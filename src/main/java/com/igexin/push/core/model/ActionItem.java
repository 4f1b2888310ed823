/*
 * Turns JSON text into an ActionItem. It copies up to three optional string entries through
 * setters inherited from BaseActionBean, then derives a delay in milliseconds with a fallback of
 * 200.
 */
package com.igexin.push.core.model;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionItem extends BaseActionBean {
	private long delayMillis;

	private long getDelayMillis() {
		return this.delayMillis;
	}

	/**
	 * Null or empty text returns null rather than an item. Malformed text makes the JSONObject
	 * constructor throw JSONException. When a key is absent, the matching inherited field is left
	 * at whatever BaseActionBean gives it.
	 */
	private static ActionItem fromJson(String jsonText) throws JSONException {
		ActionItem item = null;
		if (!TextUtils.isEmpty(jsonText)) {
			item = new ActionItem();
			JSONObject json = new JSONObject(jsonText);
			String str1 = StringDecryptor.decrypt("")
					.intern();
			if (json.has(str1)) {
				item.setActionId(json
						.getString(str1));
			}
			String str2 = StringDecryptor.decrypt("").intern();
			if (json.has(str2)) {
				item.setType(json
						.getString(str2));
			}
			String str3 = StringDecryptor.decrypt("").intern();
			if (json.has(str3)) {
				item.setDoActionId(json
						.getString(str3));
			}
			String str4 = StringDecryptor.decrypt("")
					.intern();
			// The delay is scaled by 1000; missing or non-positive values default to 200.
			long l;
			if (json.has(str4)) {
				// getDouble throws JSONException if the entry cannot be read as a number.
				double d = json.getDouble(str4);
				if (d <= 0) {
					l = 200L;
				} else {
					// The cast truncates toward zero. For example, 1.5 gives 1500, while 0.0004
					// gives 0 rather than the 200 default.
					l = (long) (d * 1000);
				}
			} else {
				l = 200L;
			}
			item.setDelayMillis(l);
		}
		return item;
	}

	private void setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
	}

}
