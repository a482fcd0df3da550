// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk.notifier;

public interface PayNotifier {

	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onCancel(String cpOrderID);

	void onFailed(String cpOrderID, String code, String desc);
}
