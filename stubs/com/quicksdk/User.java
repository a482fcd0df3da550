// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

	//替身只有一个本地玩家
	static final String LOCAL_UID = "10001";

	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	//本地玩家登录成功，每次登录发新的token
	public void login(Activity activity) {
		// Logs in a fixed local uid with fresh random tokens and no login screen, unlike QuickSDK,
		// which shows the channel login.
		UserInfo userInfo = new UserInfo(LOCAL_UID, UUID.randomUUID().toString(), UUID.randomUUID().toString());
		QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
	}

	public void logout(Activity activity) {
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		Log.d("QuickSDK", "setGameRoleInfo " + roleInfo + " create=" + isCreate);
	}
}
