// Part of the server stand-in (see YikaServer): /api/init, the app's start-up settings.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class InitRoutes {

	static void register() {
		YikaServer.route("/api/init", req -> {
			JsonObject reply = YikaServer.ok();
			for (Map.Entry<String, JsonElement> e : YikaServer.data().getAsJsonObject("init").entrySet()) {
				reply.add(e.getKey(), e.getValue());
			}
			return reply;
		});
	}
}
