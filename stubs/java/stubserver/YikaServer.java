// Stand-in for the app's backend server, which can't be had: a small working replacement on
// 127.0.0.1:8010 (stubs/hosts points the app's server names here). It keeps users, sessions and
// orders in memory, reads its cities, stores, cars and the rest from stubs/data/yika.json, serves
// the files and web pages under stubs/data/files, and answers {"result":0,...} or {"result":n,"desc":"..."}.
// It does not check "sign". Each area's calls are in its own *Routes class.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YikaServer {

	public static final int PORT = 8010;
	public static final String HOST = "http://api.carrental.example:" + PORT;

	/** A call's answer: handle returns the reply, or throws Fail for a {"result":code} reply. */
	public interface Route {
		JsonObject handle(Request req) throws Exception;
	}

	public static class Fail extends Exception {
		public final int code;

		public Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** A registered user; the password is the MD5 that the app sends. */
	public static class User {
		public String phone;
		public String password;
		public String name = "";
		public String cardId = "";
		public String email = "";
	}

	/** Users by phone. */
	public static final Map<String, User> users = new ConcurrentHashMap<>();
	/** Logged-in users by their _identity cookie. */
	public static final Map<String, User> sessions = new ConcurrentHashMap<>();

	private static final Map<String, Route> routes = new LinkedHashMap<>();
	private static JsonObject data;
	private static HttpServer server;

	public static synchronized void start() {
		if (server != null || answers()) {
			return;
		}
		try {
			InitRoutes.register();
			AccountRoutes.register();
			ContactRoutes.register();
			StoreRoutes.register();
			BookingRoutes.register();
			CarRoutes.register();
			OrderRoutes.register();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.createContext("/", YikaServer::serve);
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException("server stand-in could not start", e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("server stand-in on 127.0.0.1:" + PORT);
	}

	private static boolean answers() {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Registers a call by its path after ".../web" and an optional "/index.php", e.g. "/api/init";
	 * returns the route it replaces, or null.
	 */
	public static Route route(String path, Route route) {
		return routes.put(path, route);
	}

	/** The data file, read once. */
	public static synchronized JsonObject data() {
		if (data == null) {
			try {
				data = JsonParser.parseString(new String(Files.readAllBytes(dataFile("yika.json").toPath()),
						StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return data;
	}

	public static JsonArray data(String section) {
		return data().getAsJsonArray(section);
	}

	/** The first entry of a data section whose field has the value, or null. */
	public static JsonObject find(String section, String field, String value) {
		for (JsonElement e : data(section)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	static File dataFile(String name) {
		File dir = new File(System.getProperty("yika.data", "stubs/data"));
		return new File(dir, name);
	}

	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		return o;
	}

	public static JsonObject fail(int code, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		o.addProperty("desc", desc);
		return o;
	}

	/** Logs the user in on this request: new session cookies; returns the _csrf token. */
	public static String login(User user, Request req) {
		String identity = UUID.randomUUID().toString();
		String csrf = UUID.randomUUID().toString();
		sessions.put(identity, user);
		req.setCookie("_identity", identity);
		req.setCookie("_csrf", csrf);
		req.setCookie("PHPSESSID", UUID.randomUUID().toString().replace("-", ""));
		return csrf;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/") || path.startsWith("/help_center/")) {
				// files and pages: /files/x is files/x, /help_center/x is files/help_center/x
				File f = dataFile("files/" + path.replaceFirst("^/(files/)?", "").replace("..", ""));
				send(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0],
						contentType(f.getName()));
				return;
			}
			String call = path.replaceFirst("^.*/web(/index\\.php)?", "");
			Request req = new Request(ex, call);
			Route route = routes.get(call);
			JsonObject reply;
			if (route == null) {
				send(ex, 404, new byte[0], "text/plain");
				return;
			}
			try {
				reply = route.handle(req);
			} catch (Fail f) {
				reply = fail(f.code, f.getMessage());
			}
			for (String c : req.cookiesOut) {
				ex.getResponseHeaders().add("Set-Cookie", c);
			}
			send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** Name=value pairs of a query string or form body, decoded. */
	static void parse(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			if (!into.containsKey(k)) {
				into.put(k, v);
			}
		}
	}

	static String readBody(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}
}
