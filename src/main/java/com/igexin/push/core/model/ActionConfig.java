/*
 * Holds the settings for one action as public fields, with defaults set by the field initialisers
 * and the constructor. Other code reads and writes the fields directly, because every accessor
 * here is private. The one public method, setPriority, keeps priority within a fixed range. Unlike
 * the plain field writes, it substitutes a fallback value when given bad input.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionConfig extends BaseActionBean {
	public String content;
	public int repeat;
	public String channelId;
	public boolean ongoing;
	public String tag;
	public String subtitle;
	public String largeIconUrl;
	public String title;
	/**
	 * The vibrate, sound and light flags start as true through their field initialisers, which run
	 * before the constructor body. Fields that are neither initialised here nor in the constructor
	 * keep Java defaults: content, title and messageId are null, while retryCount is 0 and sent is
	 * false.
	 */
	public boolean vibrate = true;
	public boolean sound = true;
	public boolean light = true;
	public String mediaUrl = null;
	public String iconUrl = null;
	public int style = 0;
	public String groupId;
	public String messageId;
	public int retryCount;
	public boolean autoCancel;
	public String payload;
	public boolean sent;
	public int badgeCount;
	public String bannerUrl;
	public String soundUri;
	public boolean silent;
	public int importance;
	public int timeoutSeconds;
	public int priority;
	public int lifetime;

	public ActionConfig() {
		// The chained assignment gives channelId and groupId the same interned string from
		// StringDecryptor.decrypt. Assigning either field later does not change the other.
		this.groupId = (this.channelId = StringDecryptor.decrypt("").intern());
		// The starting priority of 3 matches the value setPriority falls back to, so a fresh
		// object and one given a bad priority hold the same value.
		this.priority = 3;
		this.repeat = 0;
		this.payload = "";
		this.importance = 1;
		this.soundUri = null;
		this.silent = false;
		this.bannerUrl = null;
		this.largeIconUrl = null;
		this.badgeCount = 0;
		this.tag = null;
		this.subtitle = null;
		// autoCancel and ongoing both start as true.
		this.autoCancel = true;
		this.ongoing = true;
		// Both timeoutSeconds and lifetime start at 0.
		this.timeoutSeconds = 0;
		this.lifetime = 0;
	}

	private boolean isLight() {
		return this.light;
	}

	private int getRepeat() {
		return this.repeat;
	}

	private String getPayload() {
		return this.payload;
	}

	private void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	private void setSilent(boolean silent) {
		this.silent = silent;
	}

	private boolean isSent() {
		return this.sent;
	}

	/**
	 * This is the only method in the class that writes sent, and it can only set it to true, so
	 * nothing here clears the flag again.
	 */
	private void markSent() {
		this.sent = true;
	}

	private void setImportance(int importance) {
		this.importance = importance;
	}

	private void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	private void setOngoing(boolean ongoing) {
		this.ongoing = ongoing;
	}

	private String getGroupId() {
		return this.groupId;
	}

	private void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	private void setSoundUri(String soundUri) {
		this.soundUri = soundUri;
	}

	private void setAutoCancel(boolean autoCancel) {
		this.autoCancel = autoCancel;
	}

	private String getChannelId() {
		return this.channelId;
	}

	private void setLifetime(int lifetime) {
		this.lifetime = lifetime;
	}

	private void setLargeIconUrl(String largeIconUrl) {
		this.largeIconUrl = largeIconUrl;
	}

	private void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	private int getPriority() {
		return this.priority;
	}

	private void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	private void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	private void setSound(boolean sound) {
		this.sound = sound;
	}

	private int getImportance() {
		return this.importance;
	}

	private void setStyle(int style) {
		this.style = style;
	}

	private void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	private void setLight(boolean light) {
		this.light = light;
	}

	private String getSoundUri() {
		return this.soundUri;
	}

	private void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	private boolean isSilent() {
		return this.silent;
	}

	private void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	private void setContent(String content) {
		this.content = content;
	}

	private String getLargeIconUrl() {
		return this.largeIconUrl;
	}

	private void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	private int getBadgeCount() {
		return this.badgeCount;
	}

	private void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	private String getSubtitle() {
		return this.subtitle;
	}

	private void setTag(String tag) {
		this.tag = tag;
	}

	private boolean isOngoing() {
		return this.ongoing;
	}

	private void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	private int getLifetime() {
		return this.lifetime;
	}

	private void setPayload(String payload) {
		this.payload = payload;
	}

	private String getBannerUrl() {
		return this.bannerUrl;
	}

	private String getTitle() {
		return this.title;
	}

	private String getContent() {
		return this.content;
	}

	private String getMediaUrl() {
		return this.mediaUrl;
	}

	private String getIconUrl() {
		return this.iconUrl;
	}

	private String getTag() {
		return this.tag;
	}

	private boolean isAutoCancel() {
		return this.autoCancel;
	}

	private int getTimeoutSeconds() {
		return this.timeoutSeconds;
	}

	private int getStyle() {
		return this.style;
	}

	private String getMessageId() {
		return this.messageId;
	}

	private int getRetryCount() {
		return this.retryCount;
	}

	private boolean isVibrate() {
		return this.vibrate;
	}

	private boolean isSound() {
		return this.sound;
	}

	// Priorities outside 0..4 fall back to 3.
	public final void setPriority(int priority) {
		if ((priority > 4) || (priority < 0)) {
			this.priority = 3;
			return;
		}
		// Values from 0 to 4 inclusive are stored unchanged, so 0 stays 0 and 4 stays 4. By
		// contrast, 5 or -1 take the branch above and become 3.
		this.priority = priority;
	}

}
