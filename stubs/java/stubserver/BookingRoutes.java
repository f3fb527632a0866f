// Part of the server stand-in (see YikaServer): /neworder/test, /api/check_order_time, /api/activity_list, /api/activity_info.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

class BookingRoutes {

	static void register() {
		// The store that serves an address: the place the address names (by its name or its full
		// address), then the store of the place's city nearest to it; -1 when no place matches.
		YikaServer.route("/neworder/test", req -> {
			JsonObject nearest = CarRoutes.storeForAddress(req.param("address", "").trim());
			if (nearest == null) {
				throw new YikaServer.Fail(-1, "地址附近没有门店");
			}
			JsonObject reply = YikaServer.ok();
			reply.addProperty("sid", nearest.get("sid").getAsInt());
			reply.addProperty("store_name", nearest.get("store_name").getAsString());
			return reply;
		});

		// Whether the rental period overlaps a festival of the data file (whole days, local time).
		YikaServer.route("/api/check_order_time", req -> {
			long start = req.longParam("start_time");
			long end = req.longParam("end_time");
			JsonObject reply = YikaServer.ok();
			for (JsonElement e : YikaServer.data("festivals")) {
				JsonObject f = e.getAsJsonObject();
				long first = dayStart(f.get("start").getAsString());
				long last = dayStart(f.get("end").getAsString());
				if (start < last + 24 * 3600 && end > first) {
					reply.addProperty("is_festival", "1");
					reply.addProperty("name", f.get("name").getAsString());
					reply.addProperty("start_time", String.valueOf(first));
					reply.addProperty("end_time", String.valueOf(last));
					return reply;
				}
			}
			reply.addProperty("is_festival", "0");
			return reply;
		});

		YikaServer.route("/api/activity_list", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : YikaServer.data("activities")) {
				list.add(activity(e.getAsJsonObject()));
			}
			JsonObject reply = YikaServer.ok();
			reply.add("activity_list", list);
			return reply;
		});

		// one activity with the city and store it is for
		YikaServer.route("/api/activity_info", req -> {
			JsonObject act = YikaServer.find("activities", "act_id", req.required("act_id"));
			if (act == null) {
				throw new YikaServer.Fail(1, "活动不存在");
			}
			JsonObject info = activity(act);
			JsonObject store = YikaServer.find("stores", "sid", act.get("sid").getAsString());
			info.addProperty("cid", store.get("cid").getAsString());
			info.addProperty("store_id", store.get("sid").getAsInt());
			info.addProperty("store_name", store.get("store_name").getAsString());
			info.addProperty("store_open_time", store.get("open_time").getAsString());
			info.addProperty("store_end_time", store.get("end_time").getAsString());
			JsonObject reply = YikaServer.ok();
			reply.add("activity_info", info);
			return reply;
		});
	}

	private static JsonObject activity(JsonObject act) {
		JsonObject store = YikaServer.find("stores", "sid", act.get("sid").getAsString());
		JsonObject item = new JsonObject();
		item.addProperty("act_id", act.get("act_id").getAsInt());
		item.addProperty("title", act.get("title").getAsString());
		item.addProperty("content", act.get("content").getAsString());
		item.addProperty("start_time", String.valueOf(dayStart(act.get("start").getAsString())));
		item.addProperty("end_time", String.valueOf(dayStart(act.get("end").getAsString())));
		item.addProperty("city", YikaServer.find("cities", "cid", store.get("cid").getAsString()).get("city").getAsString());
		return item;
	}

	/** Seconds at the start of a "yyyy-MM-dd" day in the server's time zone. */
	private static long dayStart(String date) {
		return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}
}
