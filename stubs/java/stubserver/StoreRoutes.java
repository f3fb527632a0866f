// Part of the server stand-in (see YikaServer): /api/city_list, /api/shop_list, /api/shop_info.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StoreRoutes {

	static void register() {
		// every city (cid, city), and again those marked hot
		YikaServer.route("/api/city_list", req -> {
			JsonArray all = new JsonArray();
			JsonArray hot = new JsonArray();
			for (JsonElement e : YikaServer.data("cities")) {
				JsonObject city = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("cid", city.get("cid").getAsString());
				item.addProperty("city", city.get("city").getAsString());
				all.add(item);
				if (city.get("hot").getAsBoolean()) {
					hot.add(item);
				}
			}
			JsonObject reply = YikaServer.ok();
			reply.add("city_list", all);
			reply.add("hot_city", hot);
			return reply;
		});

		// the stores of a city, as the data file holds them
		YikaServer.route("/api/shop_list", req -> {
			String cid = req.required("cid");
			if (YikaServer.find("cities", "cid", cid) == null) {
				throw new YikaServer.Fail(1, "城市不存在");
			}
			JsonArray stores = new JsonArray();
			for (JsonElement e : YikaServer.data("stores")) {
				if (cid.equals(e.getAsJsonObject().get("cid").getAsString())) {
					stores.add(e.deepCopy());
				}
			}
			JsonObject reply = YikaServer.ok();
			reply.add("shop_list", stores);
			return reply;
		});

		YikaServer.route("/api/shop_info", req -> {
			JsonObject store = YikaServer.find("stores", "sid", req.required("sid"));
			if (store == null) {
				throw new YikaServer.Fail(1, "门店不存在");
			}
			JsonObject reply = YikaServer.ok();
			reply.add("shop_info", store.deepCopy());
			return reply;
		});
	}
}
