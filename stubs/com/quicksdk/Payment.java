// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

	private static final Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	//替身不收款：每笔订单都回答未支付
	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d("QuickSDK", "pay " + orderInfo + " role " + roleInfo);
		// Fails every order at once with code -1; QuickSDK's Payment takes the player through the
		// channel's payment instead.
		QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "-1", "替身不收款，未支付");
	}
}
