/*
 * Bridges the Lua game with an Android channel SDK and the game's own login server, and reports
 * results to Lua as pipe-delimited strings through LuaJavaBridge.pushPlatformFunc. Startup runs
 * init, which sends device and build details to Lua, and initSDK, which registers the SDK
 * notifiers and initializes the SDK. The init notifier starts login, and login success calls
 * onLogin, which authenticates with the server, saves announcement and server-list files and hands
 * the login key to Lua. Role details given to the submit methods are cached in static fields that
 * getOrder later reuses to create an order and open SDK payment. All state is static, and most
 * calls go through AppActivity.instance.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;

import jzhmcd.shuyou.qkgame.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	static String TAG = "GAME_TAG";
	/**
	 * Only ever changed here by being reset to false, from the cancel button of the login-failure
	 * dialog in onLogin.
	 */
	static boolean mShowExit = false;

	/**
	 * Role details cached by submitExtendData and submitExtendDataExtend; getOrder reads them for
	 * the order request and the payment role info. With no role submitted, encoding the null
	 * mRoleName throws and getOrder shows its error toast.
	 */
	private static String mSeedId = null;
	private static String mSeedName = null;
	private static String mRoleName = null;
	private static String mRoleLevel = null;
	private static String mZoneId = null;
	private static String mZoneName = null;
	private static int mRoleVipLevel = 1;
	private static long mRoleCreateTime = 0;
	private static long mRoleLvUpTime = 0;
	/**
	 * Account id and SDK token from the latest SDK login, set at the start of onLogin;
	 * doLoginServer sends the token again.
	 */
	private static String _account = "";
	private static String _token = "";

	/**
	 * Overwritten on every code-0 playerAuth reply, even when loginKey is empty, and sent as
	 * loginKey by doLoginServer.
	 */
	static String _uniqueKey = ""; // 我方服务器的唯一标示接口返回的loginKey

	//quick
	private static String ProductCode = "YOUR_PRODUCT_CODE"; //QuickSDK的ProductCode
	/**
	 * Both values go to Sdk init; ProductCode is also sent as the app field when onLogin
	 * authenticates.
	 */
	private static String ProductKey = "YOUR_PRODUCT_KEY";   //QuickSDK的ProductKey

	/**
	 * Collects build, device and resource-string values and pushes one onInit message to Lua with
	 * eleven pipe-separated fields in a fixed order, then starts battery and network monitoring on
	 * the activity. If package info can't be read, the exception is swallowed and versionName and
	 * versionCode are sent as empty strings.
	 */
	public static void init(Activity sActivity){
		// SD
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Environment.getExternalStorageDirectory().getPath();
		}
		// platform
		String packageName = sActivity.getPackageName();
		String versionName = "";
		String versionCode = "";
		try {
			PackageInfo pi = sActivity.getPackageManager().getPackageInfo(
					packageName, 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode + "";
		} catch (Exception e) {
		}

		String sku = sActivity.getString(R.string.app_sku);
		String platform = sActivity.getString(R.string.platform_name);
		String platformid = sActivity.getString(R.string.platform_id);
		String deviceOs = android.os.Build.VERSION.RELEASE;
		String deviceVender = Build.MANUFACTURER;
		String deviceId = YileUtil.getUUID(AppActivity.instance);
		String deviceType = Build.MODEL;
		// The same base URL that onLogin, getOrder and doLoginServer append their endpoint paths
		// to.
		String centerUrl = sActivity.getString(R.string.userlogin_url);
		String isDebug = sActivity.getString(R.string.debug);
		// Field order is positional:
		// onInit|platform|platformid|sku|deviceOs|deviceVender|deviceId|deviceType|centerUrl|versionName|versionCode|isDebug.
		LuaJavaBridge.pushPlatformFunc("onInit|" + platform + "|"+ platformid +"|" + sku + "|" + deviceOs + "|"
				+ deviceVender + "|" + deviceId + "|" + deviceType + "|" + centerUrl + "|"
				+ versionName + "|" + versionCode + "|" + isDebug);
		Log.d(TAG, "初始化成功");
		AppActivity.instance.monitorBatteryState();
		AppActivity.instance.monitorNetworkState();
		Log.d(TAG, "设置电池、网络状态成功");
	} 
	
	/**
	 * Registers SDK callbacks through chained setters: init success starts login, login success
	 * hands the user to onLogin, logout success restarts login, and the exit result either ends
	 * the process or shows a toast.
	 */
	private static void initQkNotifiers() {
		//设置初始化监听器
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			
			@Override
			public void onSuccess() {
				// Login starts as soon as the SDK reports init success, so calling initSDK is
				// enough to start the login flow.
				PlatformSDK.loginSDK(AppActivity.instance);
			}
			
			@Override
			public void onFailed(String code, String desc) {
			}
		})
		
		//设置账号管理监听器
		.setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// A null user info is ignored; otherwise the UID becomes the account id, the
				// channel token the sdk field, and ProductCode the app field of the server auth
				// request.
				if(userInfo != null) {
					PlatformSDK.onLogin(userInfo.getUID(), userInfo.getToken(), userInfo.getChannelToken(), ProductCode);
				}
			}
			@Override
			public void onFailed(String code, String desc) {
			}
			@Override
			public void onCancel() {
			}
		})
		.setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// After logout the game returns to the waiting scene and login starts again at
				// once; extend function 103 is then called only where the SDK reports it as
				// supported.
				Log.d(TAG, "sdk注销成功");
				enterWaitingScene();
				User.getInstance().login(AppActivity.instance);
				   	if(Extend.getInstance().isFunctionSupported(103)){
				    	Extend.getInstance().callFunction(AppActivity.instance, 103);
					}
			}
			@Override
			public void onFailed(String code, String desc) {
				Log.d(TAG, "sdk注销失败:"+desc);
			}
		})
		.setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
			}
			@Override
			public void onFailed(String code, String desc) {
			}
			@Override
			public void onCancel() {
			}
		})

		//设置支付监听器
		.setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
			}
			@Override
			public void onCancel(String cpOrderID) {
			}
			@Override
			public void onFailed(String cpOrderID, String code, String desc) {
			}
		})

		//设置退出监听器
		.setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Exit success finishes the activity, then ends the process with status 0.
				AppActivity.instance.finish();
				System.exit(0);
			}
			@Override
			public void onFailed(String code, String desc) {
				Toast.makeText(AppActivity.instance, "退出失败：" + desc, 3000).show();
			}
		});
	}

	public static void initSDK(Activity sActivity){
		// The notifiers are set before Sdk init, so the init notifier that starts login is already
		// in place when init reports back.
		initQkNotifiers();
		//初始化SDK
		Sdk.getInstance().init(AppActivity.instance, ProductCode, ProductKey);
		Sdk.getInstance().onCreate(AppActivity.instance);

	} 
	
	public static void loginSDK(Activity sActivity){
		// Posts the SDK login to the activity's UI thread; a null activity means no login is
		// started.
		if(sActivity != null) {
			sActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					User.getInstance().login(AppActivity.instance);
				}
			});
		}
	}

	public static void reloginSDK(Activity sActivity){
	}
	
	public static void onBackPressed(){
		//通过是否具有退出界面来确定是否使用sdk退出界面
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(AppActivity.instance);
		} else {
			//游戏自己的退出确认界面
			new AlertDialog.Builder(AppActivity.instance)
					.setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Sdk.getInstance().exit(AppActivity.instance);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	public static void enterWaitingScene(){
		// Tells Lua to enter the waiting scene; the logout notifier sends it before login
		// restarts.
		LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
	}
	
	public static void onLogin(final String id, final String token, String channelid, String app){
		_account = id;
		_token = token;
		final Activity sActivity = AppActivity.instance;
		// Posts device, build and stored version data as JSON to playerAuth. A code-0 reply may
		// carry anncInfo, serverInfo and player objects, and each one present is saved or
		// forwarded to Lua in that order. Any other code shows the server message as a toast.
		try {
			String url = sActivity.getString(R.string.userlogin_url)+"/playerAuth";
			JSONObject params = new JSONObject();
			params.put("deviceOs", android.os.Build.VERSION.RELEASE);
			params.put("deviceVender", Build.MANUFACTURER);
			params.put("deviceId", YileUtil.getUUID(sActivity));
			params.put("deviceType", Build.MODEL);
			params.put("token", token);
			params.put("accountId", id);
			params.put("sdk", channelid);
			params.put("app", app);
			params.put("sku", sActivity.getString(R.string.app_sku));
			// Versions from the last run, defaulting to "0"; anncVersion is updated below when the
			// server sends a new announcement, so the next login reports the newer one.
			params.put("serverVersion",YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
			params.put("anncVersion",YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
			params.put("dist", sActivity.getString(R.string.platform_id));
			params.put("versionCode", sActivity.getString(R.string.game_version_code));
			params.put("versionName", sActivity.getString(R.string.game_version_name));
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.addHeader("Content-Type", "application/json");
			
			asyncHttpClient.post(sActivity, url, new StringEntity(params.toString()), "application/json",
				new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// Success here is code 0, unlike createOrder, which uses 200.
						if(response.getInt("code") == 0) {
							JSONObject data = response.optJSONObject("data");
							String anncVersion = YileUtil.getStringForKey(sActivity, "anncVersion", "0");

							// A missing or null anncInfo keeps the stored version; a present one
							// replaces it and overwrites annc.json in private app storage with the
							// raw annc text.
							if (!data.isNull("anncInfo")) {
								JSONObject anncInfo = data.optJSONObject("anncInfo");
								anncVersion = anncInfo.optString("version");
								String annc = anncInfo.optString("annc");
								YileUtil.setStringForKey(sActivity, "anncVersion", anncVersion);

								FileOutputStream fout = sActivity.openFileOutput("annc.json", Context.MODE_PRIVATE);
								fout.write(annc.getBytes());
								fout.close();
							}

							// Sent whenever the reply has data, carrying the new or the stored
							// version, e.g. onAnnc|0 on a first run with no announcement.
							LuaJavaBridge.pushPlatformFunc("onAnnc|" + anncVersion);

							if(!data.isNull("serverInfo")){
								JSONObject serverInfo = data.optJSONObject("serverInfo");
								serverInfo.optString("version");
								JSONArray servers = serverInfo.optJSONArray("servers");
								FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE);
								//将服务器列表写成Lua表格式
								String serverStr = "{";
								// Each server object becomes a Lua table of key=value pairs, with
								// every value quoted as a string; for example
								// [{"id":1,"name":"A"}] becomes {{id="1",name="A"}}.
								for(int i=0;i<servers.length();i++){
									JSONObject jo = servers.getJSONObject(i);
									serverStr += "{";
									 
								    Iterator<String> iterator = jo.keys();
								    
								    while(iterator.hasNext()) {  
								        String json_key = iterator.next();  
								        Object json_value = jo.get(json_key);  
								        serverStr += luaKey(json_key) + "=" + luaQuote(json_value.toString()) + ",";
								    }
								    // Drops the comma after the entry's last pair before closing
								    // it.
								    serverStr = serverStr.substring(0, serverStr.length()-1);
									serverStr += "},";
								}
								// An empty server array leaves just {}, so the trailing entry
								// comma is removed only when entries exist.
								if(servers.length() > 0)
									serverStr = serverStr.substring(0, serverStr.length()-1);
								serverStr += "}";
								fout.write(serverStr.getBytes());
								fout.close();
							}
							// A missing data or player object makes optJSONObject return null; the
							// resulting NullPointerException lands in the catch below, so Lua gets
							// no onLogin.
							JSONObject player = data.optJSONObject("player");

							String loginKey = player.optString("loginKey");
							String loginToken = player.optString("token");
							// The key is stored even when empty, but Lua only hears
							// onLogin|loginKey|token when it is non-empty.
							_uniqueKey = loginKey;
							if(loginKey.length() > 0) {
								LuaJavaBridge.pushPlatformFunc("onLogin|" + loginKey + "|"+loginToken);
							}
						} else {
							Toast.makeText(sActivity, response.getString("message"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// A reply without the expected fields lands here: confirm ends the
						// process, while cancel only resets mShowExit and leaves the player
						// without a login.
						AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
						builder.setTitle("提示");
						builder.setMessage("登录验证失败");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										System.exit(0);
									}
								});

						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										mShowExit = false;
									}
								});
						builder.setCancelable(true);
						builder.show();

						e.printStackTrace();
					} catch (FileNotFoundException e) {
						Log.e(TAG, "文件未找到");
						e.printStackTrace();
					} catch (IOException e) {
						Log.e(TAG, "文件写入出错");
						e.printStackTrace();
					}catch (NullPointerException e) {
						Log.e(TAG, "出现了空对象");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {
					// A failed request shows this dialog; its only button ends the process, and
					// because the dialog is cancelable, dismissing it leaves the app running.
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("提示");
					builder.setMessage("登录验证出现异常，请联系管理员。");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							});
					builder.setCancelable(true);
					builder.show();
					Log.d(TAG, "failure"+statusCode);
				}

			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	//将字符串写成Lua字符串字面量
	private static String luaQuote(String s) {
		// Escapes backslash and double quote with a backslash, newline and carriage return as \n
		// and \r, and other control characters and DEL as decimal escapes, which Lua reads back as
		// the same byte. For example, a"b followed by a tab becomes "a\"b\009".
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '"') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c < 0x20 || c == 0x7f) {
				// Padding to three digits stops a following digit from joining the escape: tab
				// then 1 gives \0091, which Lua reads as a tab and 1.
				sb.append(String.format("\\%03d", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	//将键名写成Lua表的键
	private static String luaKey(String key) {
		// Identifier-shaped keys are written bare; any other key, such as server-name or one
		// starting with a digit, is quoted in brackets as ["server-name"].
		if (key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			return key;
		}
		return "[" + luaQuote(key) + "]";
	}

	public static void logoutSDK(Activity sActivity){
		//调用SDK的用户账号管理
		User.getInstance().logout(AppActivity.instance);
	}

	public static void showExit(Activity sActivity, boolean isingame){
		onBackPressed();
	}
	
	public static void getOrder(final Activity sActivity, String name, int price, int amount, int serverid, String account){
		// Creates an order on the game server, then opens SDK payment with it. The request uses
		// the cached role, takes serverid from mZoneId rather than the serverid argument, and
		// sends account as uniqueKey. Money is price*amount*100 as a string, e.g. price 6 and
		// amount 2 give "1200".
		try{
			String secretKey = "YOUR_SECRET_KEY";
			//请求参数
			JSONObject params = new JSONObject();
			params.put("doit", "createOrder");
			params.put("sku", sActivity.getString(R.string.app_sku));
			params.put("distributorid", sActivity.getString(R.string.platform_id));
			params.put("uniqueKey", account);
			params.put("seedname",mSeedName);
			// Role and goods names are URL-encoded before signing, so the signature covers the
			// encoded text.
			params.put("roleName", URLEncoder.encode(mRoleName));
			params.put("serverid", mZoneId);
			params.put("deviceid", YileUtil.getUUID(sActivity));
			params.put("money",price * amount * 100+"");
			params.put("goodname",URLEncoder.encode(name));
			// Seconds since the epoch, as a string.
			params.put("time",System.currentTimeMillis() / 1000 + "");
			String[] key = { "sku", "distributorid", "uniqueKey","seedname","roleName","serverid","deviceid","money","goodname","time","doit" };
			// Sorting gives deviceid, distributorid, doit, goodname, money, roleName, seedname,
			// serverid, sku, time, uniqueKey, so the string reads
			// deviceid=...&distributorid=...&...&uniqueKey=... with no trailing ampersand.
			Arrays.sort(key);
			//按键名排序后拼接成 key=value&... 的签名串
			String keyString = "";
			for (int i = 0; i < key.length; i++) {
				if(i==key.length-1){
					keyString += key[i] + "=" + params.get(key[i]);
				} else {
					keyString += key[i] + "=" + params.get(key[i]) + "&";
				}
			}
			String url = sActivity.getString(R.string.userlogin_url) + "/order/createOrder";
			//请求签名值
			
			String sign = YileUtil.MD5(secretKey+keyString);
			params.put("ticket", sign);

			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.addHeader("Content-Type", "application/json");
			
			asyncHttpClient.post(sActivity, url, new StringEntity(params.toString()), "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Code 200 means the order was created and message holds its order id.
							if (response.getInt("code") == 200) {
								final String orderId = response.getString("message");
								Log.e(TAG, "[   获取订单成功    ]");
								Log.e(TAG, "[   订单号:"+orderId+"    ]");
								Log.e(TAG, "[   吊起SDK充值界面    ]");
								// Price counts in yuan and each yuan buys 100 of the goods: price
								// 6 and amount 2 give count 1200, goods id "1200元宝" and amount 12.
								int itemNum = price * amount * 100;
								String itemNumStr = itemNum + "元宝";
								final int yuanPrice = price * amount;
								try {
									final GameRoleInfo roleInfo =  new GameRoleInfo();
									roleInfo.setServerID(mZoneId);
									roleInfo.setServerName(mZoneName);
									roleInfo.setGameRoleName(mRoleName);
									roleInfo.setGameRoleID(mSeedId);
									roleInfo.setGameUserLevel(""+mRoleLevel);
									roleInfo.setVipLevel(""+mRoleVipLevel);
									roleInfo.setGameBalance("0");
									roleInfo.setGameUserLevel(""+mRoleLevel);
									roleInfo.setPartyName("0");
									roleInfo.setRoleCreateTime(""+mRoleCreateTime);
									roleInfo.setPartyId("1100");
									roleInfo.setGameRoleGender("男");
									roleInfo.setGameRolePower("38");
									roleInfo.setPartyRoleId("11");
									roleInfo.setPartyRoleName("帮");
									roleInfo.setProfessionId("38");

									roleInfo.setProfession("法师");
									roleInfo.setFriendlist("无");

									//提交用户信息
									User.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, false);

									//调用充值接口
									OrderInfo orderInfo = new OrderInfo();
									// The hyphen-free id goes out as cpOrderID, e.g. ab-12 becomes
									// ab12, while the extras parameter keeps the original id.
									orderInfo.setCpOrderID(orderId.replace("-", ""));
									orderInfo.setGoodsName("元宝");
									orderInfo.setCount(itemNum);   //元宝数量
									orderInfo.setAmount(yuanPrice);    //金额，单位是元
									orderInfo.setGoodsID(itemNumStr);
									orderInfo.setExtrasParams(orderId);//透传参数
									Payment.getInstance().pay(AppActivity.instance, orderInfo, roleInfo);

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								String message = response.getString("message");
								Toast.makeText(sActivity, "创建订单失败:" + message, Toast.LENGTH_SHORT).show();
								Log.d(TAG, message);
							}
						} catch (JSONException e) {
							Toast.makeText(sActivity, "创建订单异常,请联系管理员  .",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(
									int statusCode,
									Header[] headers,
									Throwable throwable,
									JSONObject errorResponse) {
					// A failed request only shows a toast; the order is not retried.
					Toast.makeText(sActivity, "创建订单失败，请尝试重新发起充值。多次未成功 请联系管理员。",
							Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				}

			});
		} catch (Exception e){
			// Errors while building the request, including the null mRoleName case, end here with
			// the same toast as an unreadable reply.
			Toast.makeText(sActivity, "创建订单异常,请联系管理员  .",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	public static void payForVcoin(Activity sActivity, String name, int price, int amount, int serverid, String account){
		getOrder(sActivity, name, price, amount, serverid, account);
	}
	
	
	public static void submitExtendDataExtend(Activity sActivity, int subType,  String seedId, String seedName, String roleName, String roleLevel, String zoneId, String zoneName, long ctime, long utime, int viplv) throws JSONException{
		// Appending "" turns a null seed id, seed name or role name into the text "null", while
		// level, zone and times are stored as given.
		mSeedId = seedId + "";
		mSeedName = seedName + "";
		mRoleName = roleName + "";
		mRoleLevel = roleLevel;
		mZoneId = zoneId;
		mZoneName = zoneName;
		mRoleCreateTime = ctime;
		mRoleLvUpTime = utime;
		mRoleVipLevel = viplv;
		
		// Only the zone, role name, id, level, VIP level and create time come from the arguments;
		// the other role-info values are fixed.
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(mZoneId);
		roleInfo.setServerName(mZoneName);
		roleInfo.setGameRoleName(mRoleName);
		roleInfo.setGameRoleID(mSeedId);
		roleInfo.setGameUserLevel(""+mRoleLevel);
		roleInfo.setVipLevel(""+mRoleVipLevel);
		roleInfo.setGameBalance("0");
		roleInfo.setGameUserLevel(""+mRoleLevel);
		roleInfo.setPartyName("0");
		roleInfo.setRoleCreateTime(""+mRoleCreateTime);
		roleInfo.setPartyId("1100");
		roleInfo.setGameRoleGender("男");
		roleInfo.setGameRolePower("38");
		roleInfo.setPartyRoleId("11");
		roleInfo.setPartyRoleName("帮");
		
		roleInfo.setProfessionId("38");
		roleInfo.setProfession("法师");
		roleInfo.setFriendlist("无");
		// Subtype 3 submits the role to the SDK with true as the last argument, 4 and 5 with
		// false; any other value only updates the cache.
		switch(subType) {
		case 3://创建角色
			//提交用户信息
			User.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, true);
			break;
		case 4://等级提升
			//提交用户信息
			User.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, false);
			break;
		case 5://登录
			// doLoginServer sends _uniqueKey and _token from the last onLogin, so before a login
			// it sends their initial empty strings.
			doLoginServer(sActivity, subType, seedId, roleName, roleLevel, zoneId, zoneName, ctime, utime, viplv);
			//提交用户信息
			User.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, false);
			break;
			default:
				break;
		}
	}
	
	public static void submitExtendData(Activity sActivity, String seedId, String seedName, String roleName, String roleLevel, String zoneId, String zoneName, long ctime, long utime, int viplv){
		// Same caching and role info as submitExtendDataExtend, always submitted with false and
		// with no server report.
		mSeedId = seedId + "";
		mSeedName = seedName + "";
		mRoleName = roleName + "";
		mRoleLevel = roleLevel;
		mZoneId = zoneId;
		mZoneName = zoneName;
		mRoleCreateTime = ctime;
		mRoleLvUpTime = utime;
		mRoleVipLevel = viplv;
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(mZoneId);
		roleInfo.setServerName(mZoneName);
		roleInfo.setGameRoleName(mRoleName);
		roleInfo.setGameRoleID(mSeedId);
		roleInfo.setGameUserLevel(""+mRoleLevel);
		roleInfo.setVipLevel(""+mRoleVipLevel);
		roleInfo.setGameBalance("0");
		roleInfo.setGameUserLevel(""+mRoleLevel);
		roleInfo.setPartyName("0");
		roleInfo.setRoleCreateTime(""+mRoleCreateTime);
		roleInfo.setPartyId("1100");
		roleInfo.setGameRoleGender("男");
		roleInfo.setGameRolePower("38");
		roleInfo.setPartyRoleId("11");
		roleInfo.setPartyRoleName("帮");
		
		roleInfo.setProfessionId("38");
		roleInfo.setProfession("法师");
		roleInfo.setFriendlist("无");
		//提交用户信息
		User.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, false);
	}
	
	public static void switchToolBar(Activity sActivity, boolean isShow){
	}

	//向登录服务器上报角色登录数据
	private static void doLoginServer(final Activity sActivity, int subType, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, long ctime, long utime, int viplv){
		// Posts the role login event to notifyRolelog with the server login key and the SDK token.
		// A success reply is not read and a failure is only logged. A null roleName or zoneName
		// makes URL encoding throw, and that NullPointerException is caught and only printed.
		try {
			//请求参数
			JSONObject params = new JSONObject();
			//用户loginkey
			params.put("loginKey", _uniqueKey);
			//用户token
			params.put("token", _token);
			//当前事件index
			params.put("subType", subType+"");
			//角色id
			params.put("roleId", roleId);
			//角色名称
			params.put("roleName", URLEncoder.encode(roleName));
			//角色等级
			params.put("roleLevel", roleLevel);
			//区服id
			params.put("zoneId", zoneId);
			//区服name
			params.put("zoneName", URLEncoder.encode(zoneName));
			//角色创建time
			params.put("ctime", ctime+"");
			//角色升级time
			params.put("utime", utime+"");
			//来源
			params.put("dist", sActivity.getString(R.string.platform_id));
			//游戏sku
			params.put("sku", sActivity.getString(R.string.app_sku));
			
			
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.addHeader("Content-Type", "application/json");
			String url = sActivity.getString(R.string.userlogin_url) + "/notifyRolelog";
			
			asyncHttpClient.post(sActivity, url, new StringEntity(params.toString()), "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(
									int statusCode,
									Header[] headers,
									Throwable throwable,
									JSONObject errorResponse) {
					Log.e(TAG, "数据上报异常");
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				}

			});
		}catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	

	/********************************sdk生命周期*********************************/
	public static void onStart() 
	{
		// Each lifecycle method forwards the matching activity callback to the SDK using
		// AppActivity.instance rather than an argument.
		Sdk.getInstance().onStart(AppActivity.instance);
	}

	public static void onRestart() 
	{
		Sdk.getInstance().onRestart(AppActivity.instance);
	}

	public static void onResume()
	{
		Sdk.getInstance().onResume(AppActivity.instance);
	}

	public static void onPause() 
	{
		Sdk.getInstance().onPause(AppActivity.instance);
	}

	public static void onStop() 
	{
		Sdk.getInstance().onStop(AppActivity.instance);
	}


	public static void onDestroy() 
	{
		Sdk.getInstance().onDestroy(AppActivity.instance);
	}


}
