// Part of the server stand-in (see YikaServer): /user/login, /user/send_code, /user/signup,
// /user/reset_password, /user/getinfo, /user/editinfo. /user/send_code also stands in for the SMS
// gateway: it keeps a random 4-digit code per phone and prints it as the SMS it would send.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {

	/** The code last sent to each phone, until it is used. */
	public static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final SecureRandom random = new SecureRandom();

	static void register() {
		YikaServer.route("/user/send_code", req -> {
			String phone = phone(req);
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": 验证码 " + code);
			return YikaServer.ok();
		});
		YikaServer.route("/user/login", req -> {
			YikaServer.User user = YikaServer.users.get(req.required("phone"));
			if (user == null || !user.password.equals(req.required("password"))) {
				throw new YikaServer.Fail(1001, "手机号或密码错误");
			}
			return loggedIn(user, req);
		});
		YikaServer.route("/user/signup", req -> {
			String phone = phone(req);
			checkCode(req, phone);
			String password = req.required("password");
			YikaServer.User user = new YikaServer.User();
			user.phone = phone;
			user.password = password;
			if (YikaServer.users.putIfAbsent(phone, user) != null) {
				throw new YikaServer.Fail(1002, "该手机号已注册");
			}
			return loggedIn(user, req);
		});
		YikaServer.route("/user/reset_password", req -> {
			String phone = phone(req);
			YikaServer.User user = YikaServer.users.get(phone);
			checkCode(req, phone);
			String password = req.required("password");
			if (user == null) {
				throw new YikaServer.Fail(1003, "该手机号未注册");
			}
			user.password = password;
			return YikaServer.ok();
		});
		YikaServer.route("/user/getinfo", req -> {
			YikaServer.User user = req.requireUser();
			JsonObject reply = YikaServer.ok();
			reply.addProperty("name", user.name);
			reply.addProperty("card_id", user.cardId);
			reply.addProperty("phone", user.phone);
			reply.addProperty("email", user.email);
			return reply;
		});
		YikaServer.route("/user/editinfo", req -> {
			YikaServer.User user = req.requireUser();
			String phone = req.param("phone", "");
			synchronized (YikaServer.users) {
				if (!phone.isEmpty() && !phone.equals(user.phone)) {
					if (YikaServer.users.putIfAbsent(phone, user) != null) {
						throw new YikaServer.Fail(1002, "该手机号已注册");
					}
					YikaServer.users.remove(user.phone);
					user.phone = phone;
				}
			}
			user.name = req.param("name", "");
			user.cardId = req.param("card_id", "");
			user.email = req.param("email", "");
			return YikaServer.ok();
		});
	}

	private static JsonObject loggedIn(YikaServer.User user, Request req) {
		JsonObject reply = YikaServer.ok();
		reply.addProperty("_csrf", YikaServer.login(user, req));
		return reply;
	}

	private static String phone(Request req) throws YikaServer.Fail {
		String phone = req.required("phone");
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new YikaServer.Fail(1, "手机号码格式有误");
		}
		return phone;
	}

	/** Only the code last sent to the phone is accepted, and only once. */
	private static void checkCode(Request req, String phone) throws YikaServer.Fail {
		if (!codes.remove(phone, req.required("code"))) {
			throw new YikaServer.Fail(1, "验证码错误");
		}
	}
}
