/*
 * Stores strings in one private SharedPreferences file, keeps a device id there, and hashes
 * strings with MD5. getUUID relies on the two key helpers.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class YileUtil {

	//与Lua端UserDefault共用的配置文件
	private static final String PREFS = "Cocos2dxPrefsFile";

	//设备标识：首次生成随机UUID并保存，之后一直使用
	public static String getUUID(Context context) {
		String uuid = getStringForKey(context, "deviceUUID", "");
		// An empty stored value counts as absent, so a saved "" is replaced by a new UUID.
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			setStringForKey(context, "deviceUUID", uuid);
		}
		return uuid;
	}

	public static String getStringForKey(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void setStringForKey(Context context, String key, String value) {
		// apply writes to disk in the background, but later reads in the same process see the new
		// value at once.
		prefs(context).edit().putString(key, value).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	//MD5摘要：UTF-8编码，小写十六进制
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
			// always 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
