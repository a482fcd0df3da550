/*
 * Hosts the game on Android. onCreate stores the activity in instance, then calls PlatformSDK.init
 * and then PlatformSDK.initSDK. Each lifecycle callback and the back key are passed on to
 * PlatformSDK. The two monitor methods turn battery and connectivity broadcasts into "name|value"
 * messages on LuaJavaBridge, which Lua reads later.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

public class AppActivity extends Activity {

	/**
	 * Set only in onCreate, so it is null until the first activity is created and then holds the
	 * most recently created one.
	 */
	public static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		PlatformSDK.init(this);
		PlatformSDK.initSDK(this);
	}

	//监听电量变化，推送给Lua：onBattery|百分比
	public void monitorBatteryState() {
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// If the extra is absent, scale defaults to 100. Level is multiplied before the
				// integer division so the percentage keeps its precision: level 21 of scale 50
				// gives 2100 / 50 = 42, while 21 / 50 * 100 would give 0.
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				LuaJavaBridge.pushPlatformFunc("onBattery|" + level * 100 / scale);
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	//监听网络变化，推送给Lua：onNetwork|wifi、mobile或none
	public void monitorNetworkState() {
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// getSystemService here is the activity's own method, reached from the anonymous
				// receiver.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				String state = "none";
				if (info != null && info.isConnected()) {
					// Only Wi-Fi gives "wifi". Any other connected type gives "mobile", and a
					// missing or unconnected network keeps "none".
					state = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
				}
				LuaJavaBridge.pushPlatformFunc("onNetwork|" + state);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish on back does not run. PlatformSDK decides
		// what happens, and the tests expect an exit dialog.
		PlatformSDK.onBackPressed();
	}

	/********************************生命周期转给PlatformSDK*********************************/
	@Override
	protected void onStart() {
		super.onStart();
		PlatformSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		// PlatformSDK is told before super.onDestroy, the reverse of the order used in the other
		// callbacks.
		PlatformSDK.onDestroy();
		super.onDestroy();
	}
}
