/*
 * Checks what the player sees when the login server refuses the login, replies without a code, or
 * does not answer. Each test either serves one fixed reply from an in-process HttpServer or starts
 * none. It then waits through StartExample.await for the toast or dialog that Robolectric's
 * shadows record.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.StartExample.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

//登录服务器出错时的提示：游戏服务器替身不运行，由测试在userlogin_url的端口上给出回答
@RunWith(RobolectricTestRunner.class)
public class LoginServerErrorTest {

	HttpServer server;

	/**
	 * Every path gets this one reply with status 200, so any request the client sends to port
	 * 18080 reads it. The port must be free, so the GameServer process must not be running.
	 */
	void answer(String reply) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void refusalsToastTheServerMessage() throws Exception {
		answer("{\"code\":1,\"message\":\"服务器维护中\"}");
		AppActivity activity = PlatformSDKTest.start();
		assertEquals("服务器维护中", await(ShadowToast::getTextOfLatestToast));
		PlatformSDK.submitExtendDataExtend(activity, 4, "1001", "seed1001", "张三", "10", "1", "一区", 1L, 2L, 2);
		PlatformSDK.payForVcoin(activity, "元宝", 6, 1, 1, "key");
		// await needs a non-null value, so a toast that has not been shown yet maps to null and
		// the poll continues.
		await(() -> ShadowToast.showedToast("创建订单失败:服务器维护中") ? true : null);
	}

	@Test
	public void replyWithoutCodeShowsVerifyFailedDialog() throws Exception {
		answer("{}");
		PlatformSDKTest.start();
		assertEquals("登录验证失败", shadowOf(await(ShadowAlertDialog::getLatestAlertDialog)).getMessage());
	}

	@Test
	public void httpFailureShowsErrorDialog() throws Exception {
		// No server is listening here, so the login request fails to connect.
		PlatformSDKTest.start();
		assertEquals("登录验证出现异常，请联系管理员。", shadowOf(await(ShadowAlertDialog::getLatestAlertDialog)).getMessage());
	}
}
