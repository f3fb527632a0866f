// Part of the server stand-in (see YikaServer): /contact/join_application, /contact/feedback.
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactRoutes {

	/** Franchise applications received: name, phone, address, mail, message. */
	public static final List<Map<String, String>> applications = new CopyOnWriteArrayList<>();
	/** Feedback received: message, and the sender's phone when logged in. */
	public static final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();

	static void register() {
		YikaServer.route("/contact/join_application", req -> {
			Map<String, String> form = new TreeMap<>();
			for (String name : new String[] { "name", "phone", "address", "mail", "message" }) {
				form.put(name, req.required(name));
			}
			applications.add(form);
			return YikaServer.ok();
		});
		YikaServer.route("/contact/feedback", req -> {
			Map<String, String> feedback = new TreeMap<>();
			feedback.put("message", req.required("message"));
			YikaServer.User user = req.user();
			if (user != null) {
				feedback.put("phone", user.phone);
			}
			feedbacks.add(feedback);
			return YikaServer.ok();
		});
	}
}
