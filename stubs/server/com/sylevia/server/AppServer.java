/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1 only. It answers what the app asks of it: the
 * update check (POST /index.php/version/index/get), the invite-code login
 * (POST /index.php/user/index/invite), from its own data below, and the feedback page
 * (GET /feedback.html). Start it with
 * main([port]) and run the app with -Dzlgc.server=<the address it prints>.
 */
package com.sylevia.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

	/** The newest version: offered to an app with an older vercode. state 1 optional, 2 forced. */
	public int vercode = 2;
	public String vername = "1.1";
	public String memo = "新增坦克地图";
	public String apk = "/download/zlgc-1.1.apk";
	public int state = 1;

	/** The page the course list's feedback item shows. */
	private static final String FEEDBACK = "<html><head><meta charset=\"utf-8\"><title>意见反馈</title></head>"
			+ "<body><h1>意见反馈</h1><p>请把意见发到 feedback@example.com</p></body></html>";

	/** The invite codes and the users they log in. */
	public final Map<String, JsonObject> users = new HashMap<String, JsonObject>();

	private final HttpServer server;

	public AppServer(int port) throws IOException {
		users.put("ZLGC2024", user("1001", "s1001", "小明", "13800000001"));
		users.put("TANK8", user("1002", "s1002", "小红", "13800000002"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/index.php/version/index/get", ex -> reply(ex, version(body(ex))));
		server.createContext("/index.php/user/index/invite", ex -> reply(ex, invite(body(ex))));
		server.createContext("/feedback.html", ex -> send(ex, "text/html; charset=utf-8", FEEDBACK));
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static JsonObject user(String uid, String sid, String name, String account) {
		JsonObject user = new JsonObject();
		user.addProperty("uid", uid);
		user.addProperty("sid", sid);
		user.addProperty("name", name);
		user.addProperty("account", account);
		user.addProperty("sex", 0);
		user.addProperty("age", 8);
		user.addProperty("type", 0);
		return user;
	}

	private JsonObject version(JsonObject request) {
		JsonObject reply = new JsonObject();
		if (request == null || !request.has("vercode"))
			return error(reply, 1, "missing vercode");
		reply.addProperty("errcode", 0);
		if (request.get("vercode").getAsInt() < vercode) {
			reply.addProperty("state", state);
			reply.addProperty("vername", vername);
			reply.addProperty("vercode", vercode);
			reply.addProperty("memo", memo);
			reply.addProperty("url", getUrl() + apk);
			reply.addProperty("downShortUrl", "");
		} else {
			reply.addProperty("state", 0);
		}
		return reply;
	}

	private JsonObject invite(JsonObject request) {
		String code = request != null && request.has("invitecode") ? request.get("invitecode").getAsString() : "";
		JsonObject user = users.get(code);
		if (user == null)
			return error(new JsonObject(), 1, "invalid invite code");
		JsonObject reply = user.deepCopy();
		reply.addProperty("errcode", 0);
		return reply;
	}

	private static JsonObject error(JsonObject reply, int code, String message) {
		reply.addProperty("errcode", code);
		reply.addProperty("errmsg", message);
		return reply;
	}

	/** The JSON object the app posted, or null when the body is not one. */
	private static JsonObject body(HttpExchange ex) throws IOException {
		try {
			return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void reply(HttpExchange ex, JsonObject json) throws IOException {
		send(ex, "application/json; charset=utf-8", json.toString());
	}

	private static void send(HttpExchange ex, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Server stand-in at " + server.getUrl() + "; start the app with -Dzlgc.server="
				+ server.getUrl());
	}
}
