/*
 * Any Java thread can push messages into a ConcurrentLinkedQueue, and Lua polls them in the same
 * order. A null msg would make offer throw.
 */
package org.cocos2dx.lua;

import java.util.concurrent.ConcurrentLinkedQueue;

//Java到Lua的消息队列：Java端推入 "函数名|参数|参数…"，Lua端逐条取出
public class LuaJavaBridge {

	private static final ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<String>();

	public static void pushPlatformFunc(String msg) {
		mQueue.offer(msg);
	}

	//Lua端调用：取出下一条消息，没有时返回 ""
	public static String popPlatformFunc() {
		String msg = mQueue.poll();
		return msg == null ? "" : msg;
	}
}
