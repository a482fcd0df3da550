/*
 * The run test plays one session in order: start and wait for onLogin, report the role, buy, log
 * out and wait for the next onLogin, then ask to exit. settle is called between steps to print
 * everything that appears. The static helpers share serverLines, which a daemon thread fills from
 * the GameServer process output. They also share lastToast and lastDialog, so settle prints each
 * toast or dialog once. stopServer needs startServer to have run first.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

//启动示例：扮演Lua端（引擎不在这里）。启动游戏服务器替身，像Android一样创建AppActivity，
//像Lua脚本一样调用PlatformSDK，打印推给Lua的每条消息和弹出的Toast、对话框。
//运行：mvn -q test -Dtest=StartExample（见README）；测试也用这里的辅助方法。
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * The child JVM running GameServer; it is null until startServer runs.
	 */
	static Process server;
	/**
	 * Written by the pump thread and read by serverLine and once by startServer, hence a
	 * thread-shared queue.
	 */
	static final LinkedBlockingQueue<String> serverLines = new LinkedBlockingQueue<String>();
	/**
	 * Kept across settle calls, so a toast or dialog that is still the latest one is not printed
	 * again.
	 */
	static String lastToast;
	static AlertDialog lastDialog;

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output, including the QuickSDK log lines, to standard output.
		ShadowLog.stream = System.out;
		startServer();
		try {
			System.out.println("== 启动：AppActivity.onCreate → init、initSDK → 登录");
			AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			settle("onLogin|");
			System.out.println("== 角色登录上报 submitExtendDataExtend(5)");
			PlatformSDK.submitExtendDataExtend(activity, 5, "1001", "seed1001", "张三", "10", "1", "一区", 1765000000L, 1765000000L, 2);
			settle(null);
			System.out.println("== 购买 payForVcoin（元宝，6元 x 1）");
			//Lua端用onLogin里的loginKey作账号
			PlatformSDK.payForVcoin(activity, "元宝", 6, 1, 1, PlatformSDK._uniqueKey);
			settle(null);
			System.out.println("== 注销 logoutSDK");
			PlatformSDK.logoutSDK(activity);
			settle("onLogin|");
			System.out.println("== 退出 showExit");
			PlatformSDK.showExit(activity, true);
			settle(null);
		} finally {
			stopServer();
		}
	}

	//启动游戏服务器替身并等它开始监听；它打印的每一行转到这里的输出并记下
	static void startServer() throws Exception {
		// Uses the java launcher of the running JVM, which runs the single source file directly.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Standard error is merged so GameServer's errors also come through the pump. The path is
		// resolved against the working directory.
		server = new ProcessBuilder(java, "stubs/server/GameServer.java").redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		Thread pump = new Thread(() -> {
			try {
				// readLine returns null once the process exits, which ends the loop.
				for (String line; (line = reader.readLine()) != null; ) {
					System.out.println("[GameServer] " + line);
					serverLines.add(line);
				}
			} catch (Exception e) {
			}
		});
		// A daemon thread, so it cannot keep the test JVM alive.
		pump.setDaemon(true);
		pump.start();
		// Waits up to 10 seconds for the first line, GameServer's listening line, and goes on even
		// on timeout. That line is consumed here, so serverLine never sees it.
		serverLines.poll(10, TimeUnit.SECONDS);
	}

	static void stopServer() throws InterruptedException {
		// Waiting for the process to exit frees port 18080 before a later startServer.
		server.destroy();
		server.waitFor();
	}

	//驱动主线程，直到 c 给出非null结果（最多约10秒）
	static <T> T await(Callable<T> c) throws Exception {
		// 500 rounds with a 20 ms sleep each is about 10 seconds, plus the time spent in idle and
		// c.
		for (int i = 0; i < 500; i++) {
			// Runs the work posted to the main thread, such as SDK callbacks and receivers, so c
			// can see their results.
			shadowOf(Looper.getMainLooper()).idle();
			T value = c.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("等待超时");
	}

	//从Lua消息队列取到以 prefix 开头的一条为止，没有时返回null
	static String pop(String prefix) {
		for (String msg; !(msg = LuaJavaBridge.popPlatformFunc()).isEmpty(); ) {
			// Messages before the match are dropped, not put back.
			if (msg.startsWith(prefix)) {
				return msg;
			}
		}
		return null;
	}

	//服务器替身打印的下一行以 path 开头的请求，没有时返回null
	static String serverLine(String path) {
		for (String line; (line = serverLines.poll()) != null; ) {
			// Earlier lines that do not match are removed from the queue.
			if (line.startsWith(path)) {
				return line;
			}
		}
		return null;
	}

	//驱动主线程并打印新消息、Toast和对话框：直到打印出含 until 的内容，until为null时约1秒
	static void settle(String until) throws InterruptedException {
		// 50 or 500 rounds of 20 ms, about 1 or 10 seconds. If until never appears, the method
		// just returns without an error.
		for (int i = 0; i < (until == null ? 50 : 500); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder shown = new StringBuilder();
			for (String msg; !(msg = LuaJavaBridge.popPlatformFunc()).isEmpty(); ) {
				shown.append("Lua <- ").append(msg).append('\n');
			}
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && !toast.equals(lastToast)) {
				shown.append("Toast: ").append(lastToast = toast).append('\n');
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Compared by identity, so a new dialog with the same text is still printed.
			if (dialog != null && dialog != lastDialog) {
				lastDialog = dialog;
				shown.append("对话框: ").append(shadowOf(dialog).getTitle()).append(" / ").append(shadowOf(dialog).getMessage()).append('\n');
			}
			System.out.print(shown);
			// until is searched only in the text printed in this round.
			if (until != null && shown.indexOf(until) >= 0) {
				return;
			}
			Thread.sleep(20);
		}
	}
}
