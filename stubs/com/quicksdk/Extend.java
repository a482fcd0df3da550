// 渠道SDK的替身（stand-in），不是真正的QuickSDK：只有PlatformSDK调用到的成员。
package com.quicksdk;

import android.app.Activity;

public class Extend {

	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	//替身没有扩展功能
	public boolean isFunctionSupported(int functionType) {
		return false;
	}

	/**
	 * Empty here; QuickSDK runs the channel's function.
	 */
	public void callFunction(Activity activity, int functionType) {
	}
}
