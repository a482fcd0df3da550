/*
 * Runs AppActivity under Robolectric against the GameServer process, which StartExample starts
 * once for the whole class. The tests check the messages that reach Lua, the lines the server
 * prints, what is saved to preferences and files, and the exit dialog. Each test first empties the
 * Lua queue and the server lines, so output left by an earlier test cannot satisfy a later pop or
 * serverLine. Asynchronous results are waited for with StartExample.await, which keeps running the
 * main looper.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.StartExample.await;
import static org.cocos2dx.lua.StartExample.pop;
import static org.cocos2dx.lua.StartExample.serverLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

//各项工作经由Robolectric启动的AppActivity和游戏服务器替身
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StartExample.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		StartExample.stopServer();
	}

	@Before
	public void clearQueues() {
		// popPlatformFunc returns "" only when the queue is empty, so this loop drains every
		// leftover message.
		while (!LuaJavaBridge.popPlatformFunc().isEmpty()) {
		}
		StartExample.serverLines.clear();
	}

	static AppActivity start() {
		// setup() takes the activity through create, start, resume and visible. onCreate's
		// PlatformSDK calls and the lifecycle forwards have all run before this returns.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static String readFile(AppActivity activity, String name) throws Exception {
		// Reads a file from the app's private files directory as UTF-8.
		return new String(Files.readAllBytes(activity.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void startPushesInitThenBatteryAndNetworkStates() throws Exception {
		AppActivity activity = start();
		// A limit of -1 keeps trailing empty fields, so the field positions stay fixed even when
		// the last fields are empty.
		List<String> init = Arrays.asList(LuaJavaBridge.popPlatformFunc().split("\\|", -1));
		assertEquals(Arrays.asList("onInit", "quick", "1001", "qkgame"), init.subList(0, 4));
		// Field 6 must match the saved device id. Fields 4, 5 and 7 are not checked.
		assertEquals(YileUtil.getUUID(activity), init.get(6));
		assertEquals(Arrays.asList("http://127.0.0.1:18080", "1.0.0", "1", "false"), init.subList(8, 12));

		// AppActivity turns level 21 of scale 50 into 21 * 100 / 50 = 42.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
		// pop drops any messages ahead of the onBattery one.
		assertEquals("onBattery|42", await(() -> pop("onBattery|")));

		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("onNetwork|wifi", await(() -> pop("onNetwork|")));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("onNetwork|mobile", await(() -> pop("onNetwork|")));
		// With no active network, the receiver takes its "none" branch.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("onNetwork|none", await(() -> pop("onNetwork|")));
	}

	@Test
	public void signInSavesNoticeAndServerListThenPushesLogin() throws Exception {
		AppActivity activity = start();
		// The notice version is expected first, then onLogin with a 32-hex-digit key and a
		// 36-character dashed UUID.
		assertEquals("onAnnc|3", await(() -> pop("onAnnc|")));
		assertTrue(LuaJavaBridge.popPlatformFunc().matches("onLogin\\|[0-9a-f]{32}\\|[-0-9a-f]{36}"));
		assertEquals("3", YileUtil.getStringForKey(activity, "anncVersion", ""));
		assertEquals("欢迎来到游戏！\n今日 10:00 维护。", readFile(activity, "annc.json"));
		// The server list is expected to be saved as a Lua table. Quotes and newlines inside
		// values are escaped, and a key containing a dash is wrapped in [" "].
		assertEquals("{{id=\"1\",name=\"一区\",desc=\"新服\\n\\\"火爆\\\"\"},"
				+ "{id=\"2\",name=\"二区\",[\"open-time\"]=\"2026-12-01\"}}", readFile(activity, "serverList.json"));
	}

	@Test
	public void logoutEntersWaitingAndSignsInAgain() throws Exception {
		AppActivity activity = start();
		await(() -> pop("onLogin|"));
		PlatformSDK.logoutSDK(activity);
		// Read without await, so logout is expected to push onEnterWaiting|true synchronously,
		// before the new onLogin arrives.
		assertEquals("onEnterWaiting|true", LuaJavaBridge.popPlatformFunc());
		await(() -> pop("onLogin|"));
	}

	@Test
	public void roleReportsSetRoleInfoAndLoginReachesServer() throws Exception {
		AppActivity activity = start();
		await(() -> pop("onLogin|"));
		PlatformSDK.submitExtendDataExtend(activity, 3, "1001", "seed1001", "张三", "1", "1", "一区", 1L, 1L, 0);
		// The first QuickSDK log line is expected to come from setGameRoleInfo, with create=true
		// for subtype 3.
		assertTrue(ShadowLog.getLogsForTag("QuickSDK").get(0).msg.endsWith("create=true"));
		PlatformSDK.submitExtendDataExtend(activity, 5, "1001", "seed1001", "张三", "10", "1", "一区", 1L, 2L, 2);
		String report = await(() -> serverLine("/notifyRolelog"));
		// The server prints the parsed JSON fields, so roleName is expected to arrive
		// percent-encoded as UTF-8.
		assertTrue(report, report.contains("roleId=1001,") && report.contains("roleName=%E5%BC%A0%E4%B8%89") && report.contains("subType=5"));
	}

	@Test
	public void buyingIsAcceptedAndPaysTheServerOrder() throws Exception {
		AppActivity activity = start();
		await(() -> pop("onLogin|"));
		// A role is reported first, so the order is placed for that role.
		PlatformSDK.submitExtendDataExtend(activity, 4, "1001", "seed1001", "张三", "10", "1", "一区", 1L, 2L, 2);
		PlatformSDK.payForVcoin(activity, "元宝", 6, 2, 1, PlatformSDK._uniqueKey);
		Matcher order = Pattern.compile("\"code\":200,\"message\":\"([-0-9a-f]{36})\"")
				.matcher(await(() -> serverLine("/order/createOrder")));
		assertTrue(order.find());
		String pay = await(() -> ShadowLog.getLogsForTag("QuickSDK").stream()
				.map(log -> log.msg).filter(msg -> msg.startsWith("pay ")).findFirst().orElse(null));
		// With arguments 6 and 2 the order is expected to carry id = that UUID without dashes,
		// name 元宝, goods id 1200元宝, count x1200 and amount 12.0元. The Payment class here logs the
		// order and then fails it.
		assertTrue(pay, pay.startsWith("pay " + order.group(1).replace("-", "") + " 元宝 1200元宝 x1200 12.0元 "));
	}

	@Test
	public void backKeyAsksBeforeExitAndCancelKeepsRunning() {
		AppActivity activity = start();
		// Both down and up are sent because the Activity handles the back key on key up, which
		// then calls onBackPressed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the dismissal that the click posted to the main thread before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
