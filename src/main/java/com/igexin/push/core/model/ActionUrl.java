/*
 * Builds a URL string from baseUrl and can append two parameters: the app key from PushConfig and
 * the client id from PushCore. The appendAppKey and appendClientId flags pick which are appended.
 * They can be set through the public fields or the private enable methods, which only ever switch
 * them on.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionUrl extends BaseActionBean {
	public String baseUrl;
	public String suffix;
	public boolean appendAppKey;
	public boolean appendClientId;

	private void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	private String getBaseUrl() {
		return this.baseUrl;
	}

	private void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	private boolean isAppendAppKey() {
		return this.appendAppKey;
	}

	private void enableAppendAppKey() {
		this.appendAppKey = true;
	}

	private boolean isAppendClientId() {
		return this.appendClientId;
	}

	private void enableAppendClientId() {
		this.appendClientId = true;
	}

	private String getSuffix() {
		return this.suffix;
	}

	public final String build() {
		// If neither flag is set, baseUrl is returned as is, even when it is null. If either flag
		// is set, a null baseUrl makes indexOf throw NullPointerException.
		String str = this.baseUrl;
		String searchText = StringDecryptor.decrypt("").intern();
		if (this.appendAppKey) {
			// indexOf must be greater than 0, so a match at position 0 counts as absent. This
			// check picks which of two decrypted separators goes before the app key.
			if (str.indexOf(searchText) > 0) {
				str = str + StringDecryptor.decrypt("").intern()
						+ PushConfig.appKey;
			} else {
				str = str + StringDecryptor.decrypt("").intern()
						+ PushConfig.appKey;
			}
		}
		if (this.appendClientId) {
			// The client id comes from the static PushCore.getClientId. When it is null, nothing
			// is appended for it.
			PushCore.Holder.getInstance();
			String clientId = PushCore.getClientId();
			if (clientId != null) {
				// This check searches the string built so far, including any app key already
				// added. So the first append can change which separator the client id gets.
				if (str.indexOf(searchText) > 0) {
					str = str + StringDecryptor.decrypt("").intern()
							+ clientId;
				} else {
					str = str + StringDecryptor.decrypt("").intern()
						+ clientId;
				}
			}
		}
		return str;
	}

}
