// 游戏登录服务器的替身（stand-in），不是真正的游戏服务器：只回答PlatformSDK用到的三个接口，
// 把收到的每个请求打印出来。运行：java stubs/server/GameServer.java [数据文件]
// 监听 127.0.0.1:18080（strings.xml 的 userlogin_url）；公告和服务器列表来自数据文件，默认 stubs/server/data.json。
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class GameServer {

	//与客户端 PlatformSDK.getOrder 相同的占位密钥
	static final String SECRET = "YOUR_SECRET_KEY";
	static final Pattern FIELD = Pattern.compile("\"(\\w+)\":\"((?:[^\"\\\\]|\\\\.)*)\"");
	static final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	static String data;

	public static void main(String[] args) throws Exception {
		data = Files.readString(Path.of(args.length > 0 ? args[0] : "stubs/server/data.json")).trim();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		serve(server, "/playerAuth", GameServer::playerAuth);
		serve(server, "/order/createOrder", GameServer::createOrder);
		serve(server, "/notifyRolelog", p -> "{\"code\":0}");
		server.start();
		out.println("GameServer listening on http://127.0.0.1:18080");
	}

	//读出请求里的字符串字段，打印请求和回答
	static void serve(HttpServer server, String path, Function<Map<String, String>, String> handler) {
		server.createContext(path, exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> params = new TreeMap<>();
			// Only "key":"string" pairs with no space after the colon are collected, at any
			// nesting depth. Numbers, booleans and null never reach the handler, and a repeated
			// key keeps its last value, unlike a real JSON parser.
			Matcher m = FIELD.matcher(body);
			while (m.find()) {
				params.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
			}
			String reply = handler.apply(params);
			out.println(path + " " + params + " -> " + reply);
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	//玩家验证：数据文件的公告、服务器列表，加上由accountId得出的loginKey和新的token
	static String playerAuth(Map<String, String> p) {
		String accountId = p.getOrDefault("accountId", "");
		if (accountId.isEmpty() || p.getOrDefault("token", "").isEmpty()) {
			return "{\"code\":1,\"message\":\"账号或token为空\"}";
		}
		String player = "\"player\":{\"loginKey\":\"" + md5(p.get("sku") + "_" + accountId)
				+ "\",\"token\":\"" + UUID.randomUUID() + "\"}";
		return "{\"code\":0,\"data\":" + data.substring(0, data.lastIndexOf('}')) + "," + player + "}}";
	}

	//下单：按客户端的方式重算ticket（密钥+按键名排序的 key=value&…），相符才发订单号
	static String createOrder(Map<String, String> p) {
		Map<String, String> signed = new TreeMap<>(p);
		// The ticket is removed before signing, so only the other string fields are signed, in the
		// key order TreeMap sorts them into.
		String ticket = signed.remove("ticket");
		String keyString = signed.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));
		if (!md5(SECRET + keyString).equals(ticket)) {
			return "{\"code\":1,\"message\":\"签名错误\"}";
		}
		return "{\"code\":200,\"message\":\"" + UUID.randomUUID() + "\"}";
	}

	static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
