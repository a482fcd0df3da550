// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk.entity;

public class UserInfo {

	/**
	 * Carries no user name, unlike QuickSDK's UserInfo.
	 */
	private final String uid;
	private final String token;
	private final String channelToken;

	public UserInfo(String uid, String token, String channelToken) {
		this.uid = uid;
		this.token = token;
		this.channelToken = channelToken;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getChannelToken() {
		return channelToken;
	}
}
