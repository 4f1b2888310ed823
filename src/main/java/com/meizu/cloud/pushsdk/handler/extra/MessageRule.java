/*
 * Tests a received MessageV3 against a rule given as JSON, and pulls an optional custom string out
 * of a notification payload. matches builds a MessageRule with the private parse, then checks the
 * rule's expiry, title, content, task id and target in that order. It stops at the first failed
 * check and logs a reason under one tag. extractCustomField reads a nested field and falls back to
 * the same field at the top level of the JSON. The nested ExtraInfo class separately parses a
 * title, content and url from a JSON string.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRule {

	/**
	 * Seconds since the epoch; matches compares it with the current time divided by 1000, and the
	 * default 0 means a rule without an expiry key is already expired.
	 */
	private int expireTime;
	/**
	 * The string "-1" is a sentinel that makes matches skip the task id check.
	 */
	private String taskId = String.valueOf(-1);
	/**
	 * Title and content default to empty, so a rule without them matches any message, since every
	 * string contains the empty string.
	 */
	private String title = "";
	private String content = "";
	private int type = -1;//(1 activity, 2 web url, 3 self-defined content)
	/**
	 * Matched as a substring of the message field that type selects; the empty default matches
	 * anything.
	 */
	private String target = "";

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * Fills the rule field by field, and a key that is absent or JSON null keeps its default. On
	 * invalid JSON or a wrongly typed value, the exception is logged and the partly filled rule is
	 * returned. Keys read before the failure keep their values and later ones do not; the order is
	 * expiry, task id, title, content, type, target. Never returns null.
	 */
	private static MessageRule parse(String ruleJson) {
		String pushTarget = StringDecryptor._se_v1("").intern();
		String pushType = StringDecryptor._se_v1("").intern();
		String pushContent = StringDecryptor._se_v1("").intern();
		String pushTitle = StringDecryptor._se_v1("").intern();
		String pushTaskId = StringDecryptor._se_v1("").intern();
		String pushExpiretime = StringDecryptor._se_v1("").intern();
		MessageRule messageRule = new MessageRule();
		try {
			JSONObject jsonObject = new JSONObject(ruleJson);
			if (!jsonObject.isNull(pushExpiretime)) {
				messageRule.setExpireTime(jsonObject.getInt(pushExpiretime));
			}
			if (!jsonObject.isNull(pushTaskId)) {
				messageRule.setTaskId(jsonObject.getString(pushTaskId));
			}

			if (!jsonObject.isNull(pushTitle)) {
				messageRule.setTitle(jsonObject.getString(pushTitle));
			}

			if (!jsonObject.isNull(pushContent)) {
				messageRule.setContent(jsonObject.getString(pushContent));
			}

			if (!jsonObject.isNull(pushType)) {
				messageRule.setType(jsonObject.getInt(pushType));
			}
			if (!jsonObject.isNull(pushTarget)) {
				messageRule.setTarget(jsonObject.getString(pushTarget));
			}
		} catch (Exception e) {
			String log = StringDecryptor._se_v1("").intern() + e.getMessage();
			DebugLogger.e(StringDecryptor._se_v1("").intern(),log);
		}
		return messageRule;
	}

	/**
	 * Returns the string under the value key, read from the object under key, which sits under a
	 * fixed outer key of the notification message. If that lookup yields null or empty, the same
	 * value key is tried at the top level of the message. Returns null when the message is empty
	 * or neither lookup finds the field, and logs the result in every case.
	 */
	public static String extractCustomField(MessageV3 messageV3) {
		String customContent = null;
		String key = StringDecryptor._se_v1("").intern();
		String value = StringDecryptor._se_v1("").intern();
		String resultCode = StringDecryptor._se_v1("").intern();
		String message = messageV3.getNotificationMessage();
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject outer = new JSONObject(message);
				// getJSONObject throws when this outer key is missing, so control goes to the
				// catch and then to the top-level fallback.
				JSONObject custom = outer.getJSONObject(StringDecryptor._se_v1("").intern());
				if (!custom.isNull(key)) {
					JSONObject content = custom.getJSONObject(key);
					if(!content.isNull(value)) {
						customContent = content.getString(value);
					}
				}
			} catch (JSONException e){
				String msg = StringDecryptor._se_v1("").intern() + e.getMessage();
				DebugLogger.e(resultCode, msg);
			} finally {
				// fall back to the same field at the top level of the message
				try {
					// The finally block also runs after a successful lookup, but this emptiness
					// check keeps a nested value from being overwritten. Any failure here, such as
					// a missing top-level key, leaves the earlier result in place.
					if (TextUtils.isEmpty(customContent)) {
						JSONObject outer = new JSONObject(message);
						customContent = outer.getString(value);
					}
				} catch (Exception e) {
					// ignore
				}
			}
		}
		String logHint = StringDecryptor._se_v1("").intern() + customContent;
		DebugLogger.i(resultCode, logHint);
		return customContent;
	}

	public static class ExtraInfo {
		public String title;
		public String content;
		public String url;

		/**
		 * A null or empty extra leaves all three fields null, and so does a missing key. A parse
		 * error is logged, and fields set before it are kept.
		 */
		public ExtraInfo(String extra) {
			String urlKey = StringDecryptor._se_v1("").intern();
			String contentKey = StringDecryptor._se_v1("").intern();
			String titleKey = StringDecryptor._se_v1("").intern();
			if (!TextUtils.isEmpty(extra)) {
				try {
					JSONObject the = new JSONObject(extra);
					if (!the.isNull(titleKey)) {
						setTitle(the.getString(titleKey));
					}
					if (!the.isNull(contentKey)) {
						setContent(the.getString(contentKey));
					}
					if (!the.isNull(urlKey)) {
						setUrl(the.getString(urlKey));
					}
				} catch (JSONException e) {
					String log = StringDecryptor._se_v1("").intern() + e.getMessage();
					DebugLogger.e(StringDecryptor._se_v1("").intern(),log);
				}
			}
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public String toString() {
			return StringDecryptor._se_v1("").intern() + title + "" + StringDecryptor._se_v1("").intern() + content + "" + StringDecryptor._se_v1("").intern() + url + "";
		}
	}

	/**
	 * Returns true only when the rule is unexpired, and its title and content are substrings of
	 * the message's. Its task id must also be "-1" or equal to the message's. For type 1, 2 or 3,
	 * the target must be found in the activity, the web url or the self-defined content. Any type
	 * other than -1, 1, 2 or 3 passes without a target check. Example: expiry 2000000000, type 2,
	 * target "shop" and all else default match a message whose web url contains "shop", until that
	 * second.
	 */
	public static boolean matches(String ruleJson, MessageV3 messageV3) {
		MessageRule messageRule = MessageRule.parse(ruleJson);
		String log = StringDecryptor._se_v1("").intern() + messageRule;
		String tag = StringDecryptor._se_v1("").intern();
		DebugLogger.e(tag,log);
		String reason = "";
		// Integer division turns milliseconds into seconds, and the comparison is strictly
		// greater, so a message in the expiry second itself still passes.
		if (System.currentTimeMillis() / 1000 > messageRule.getExpireTime()) {
			reason = StringDecryptor._se_v1("").intern();
		} else if (!messageV3.getTitle().contains(messageRule.getTitle())) {
			reason = StringDecryptor._se_v1("").intern();
		} else if (!messageV3.getContent().contains(messageRule.getContent())) {
			reason = StringDecryptor._se_v1("").intern();
		} else if ((!String.valueOf(-1).equals(messageRule.getTaskId())) && (!messageRule.getTaskId().equals(messageV3.getTaskId()))) {
			reason = StringDecryptor._se_v1("").intern();
		} else if (messageRule.getType() != -1) {
			switch (messageRule.getType()) {
				case 1:
					if (messageV3.getActivity().contains(messageRule.getTarget())) {
						return true;
					}
					reason = StringDecryptor._se_v1("").intern();
					break;
				case 2:
					if (messageV3.getWebUrl().contains(messageRule.getTarget())) {
						return true;
					}
					reason = StringDecryptor._se_v1("").intern();
					break;
				case 3:
					if (MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString().contains(messageRule.getTarget())) {
						return true;
					}
					reason = StringDecryptor._se_v1("").intern();
					break;
				default:
					// other types have no target check
					return true;
			}
		} else {
			// A rule with type -1, including one whose JSON lacks the type key, never matches.
			reason = StringDecryptor._se_v1("").intern();
		}

		DebugLogger.e(tag, reason);
		return false;
	}

	@Override
	public String toString() {
		return StringDecryptor._se_v1("").intern() + expireTime + StringDecryptor._se_v1("").intern() + taskId + "" + StringDecryptor._se_v1("").intern() + title + "" + StringDecryptor._se_v1("").intern() + content + "" + StringDecryptor._se_v1("").intern() + type + StringDecryptor._se_v1("").intern() + target + "";
	}
}
