// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk.notifier;

public interface LogoutNotifier {

	void onSuccess();

	void onFailed(String code, String desc);
}
