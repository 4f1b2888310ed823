/*
 * Carries four string fields for an action. label, summary and detail start as empty strings, and
 * target starts as an interned string from StringDecryptor.decrypt. The private sourceKey starts
 * as null. Outside code can only reach the public fields directly, since every accessor is
 * private.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionExtras extends BaseActionBean {
	public String label = "";
	public String summary = "";
	public String detail = "";
	public String target;
	private String sourceKey;

	public ActionExtras() {
		this.target = StringDecryptor.decrypt("").intern();
	}

	private String getSourceKey() {
		return this.sourceKey;
	}

	private void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	private String getLabel() {
		return this.label;
	}

	private void setLabel(String label) {
		this.label = label;
	}

	private String getSummary() {
		return this.summary;
	}

	private void setSummary(String summary) {
		this.summary = summary;
	}

	private String getDetail() {
		return this.detail;
	}

	private void setDetail(String detail) {
		this.detail = detail;
	}

	private String getTarget() {
		return this.target;
	}

	private void setTarget(String target) {
		this.target = target;
	}

}
