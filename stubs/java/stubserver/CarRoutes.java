// Part of the server stand-in (see YikaServer): /neworder/rental_car_list, /api/service_price, /neworder/vehicle_model_price_detail.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

class CarRoutes {

	static final int DAY = 24 * 3600;

	static void register() {
		// The cars of a store (sid, or the store nearest to address_take_car) in a class
		// (vehicle_flag, 0 for all), each with its stock left for the asked times.
		YikaServer.route("/neworder/rental_car_list", req -> {
			String address = req.param("address_take_car");
			JsonObject store = address != null ? storeForAddress(address) : store(req.required("sid"));
			if (store == null) {
				throw new YikaServer.Fail(1, "门店不存在");
			}
			int sid = store.get("sid").getAsInt();
			int flag = Integer.parseInt(req.param("vehicle_flag", "0"));
			long start = req.longParam("take_car_time");
			long end = req.longParam("return_car_time");
			JsonArray list = new JsonArray();
			for (JsonElement e : YikaServer.data("cars")) {
				JsonObject car = e.getAsJsonObject();
				if (!car.getAsJsonObject("stock").has("" + sid)
						|| (flag != 0 && (car.get("vehicle_flag").getAsInt() & flag) == 0)) {
					continue;
				}
				JsonObject item = carJson(car);
				item.addProperty("vehicle_type", car.get("vehicle_flag").getAsInt());
				item.add("car_type", car.get("car_type"));
				item.addProperty("gearboxmode", car.get("gearbox").getAsString());
				item.addProperty("property_text", car.get("property_text").getAsString());
				item.addProperty("left", left(car, sid, start, end));
				for (String price : new String[]{"price_shop", "price_online", "price_3days", "price_week", "price_month"}) {
					if (car.has(price)) {
						item.add(price, car.get(price));
					}
				}
				list.add(item);
			}
			JsonObject reply = YikaServer.ok();
			reply.addProperty("sid", sid);
			reply.addProperty("store_name", store.get("store_name").getAsString());
			reply.add("car_list", list);
			return reply;
		});

		// The services a car offers, required ("1") and optional ("0"); a daily service counts
		// once per rental day.
		YikaServer.route("/api/service_price", req -> {
			JsonObject car = car(req.required("car_id"));
			int days = days(req.longParam("start_time"), req.longParam("end_time"));
			JsonArray list = new JsonArray();
			for (JsonElement id : car.getAsJsonArray("services")) {
				JsonObject ser = YikaServer.find("services", "ser_id", id.getAsString());
				JsonObject item = new JsonObject();
				item.add("ser_id", ser.get("ser_id"));
				item.add("ser_name", ser.get("ser_name"));
				item.addProperty("ser_price", ser.get("ser_price").getAsString());
				item.add("required", ser.get("required"));
				item.addProperty("default_count", serviceCount(ser, days));
				item.add("ser_tips", ser.get("ser_tips"));
				list.add(item);
			}
			JsonObject reply = YikaServer.ok();
			reply.add("server", list);
			return reply;
		});

		// A car model's details and its store and online price for each day of this month;
		// Saturdays and Sundays cost a fifth more.
		YikaServer.route("/neworder/vehicle_model_price_detail", req -> {
			JsonObject car = car(req.required("vehicle_model_id"));
			if (store(req.required("officeId")) == null) {
				throw new YikaServer.Fail(1, "门店不存在");
			}
			JsonObject all = new JsonObject();
			all.add("id", car.get("car_id"));
			all.add("vehicle_model", car.get("car_name"));
			all.add("vehicle_flag", car.get("vehicle_flag"));
			all.add("carriage", car.get("carriage"));
			all.add("seat", car.get("seat"));
			all.add("gearbox", car.get("gearbox"));
			all.add("oil_label", car.get("oil_label"));
			all.add("oil_capacity", car.get("oil_capacity"));
			all.add("chair", car.get("chair"));
			all.add("radar", car.get("radar"));
			all.add("gps", car.get("gps"));
			all.add("image_0", car.get("image"));
			all.addProperty("rent_deposit", car.get("pledge_cash").getAsString());
			JsonObject info = new JsonObject();
			info.add("vehicle_model", car.get("car_name"));
			info.add("property_text", car.get("property_text"));
			info.addProperty("rent_deposit", car.get("pledge_cash").getAsString());
			JsonArray office = new JsonArray();
			JsonArray online = new JsonArray();
			Calendar day = Calendar.getInstance();
			int month = day.get(Calendar.MONTH);
			for (day.set(Calendar.DAY_OF_MONTH, 1); day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
				int weekDay = day.get(Calendar.DAY_OF_WEEK);
				boolean weekend = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
				office.add(dayPrice(car.get("price_shop").getAsInt(), weekend));
				online.add(dayPrice(car.get("price_online").getAsInt(), weekend));
			}
			JsonObject reply = YikaServer.ok();
			reply.add("carModelAllInfo", all);
			reply.add("carModelInfo", info);
			reply.add("priceOfficeInfo", office);
			reply.add("priceOnlineInfo", online);
			return reply;
		});
	}

	private static int dayPrice(int price, boolean weekend) {
		return weekend ? Math.round(price * 1.2f) : price;
	}

	/** Rental days: every started day counts, at least one. */
	static int days(long start, long end) {
		return (int) Math.max(1, (end - start + DAY - 1) / DAY);
	}

	static int serviceCount(JsonObject ser, int days) {
		return ser.get("daily").getAsBoolean() ? days : 1;
	}

	static JsonObject car(String carId) throws YikaServer.Fail {
		JsonObject car = YikaServer.find("cars", "car_id", carId);
		if (car == null) {
			throw new YikaServer.Fail(1, "车型不存在");
		}
		return car;
	}

	static JsonObject store(String sid) {
		return YikaServer.find("stores", "sid", sid);
	}

	/** The car as orders show it. */
	static JsonObject carJson(JsonObject car) {
		JsonObject item = new JsonObject();
		for (String key : new String[]{"car_id", "car_name", "carriage", "seat", "consume", "car_mode"}) {
			item.add(key, car.get(key));
		}
		item.addProperty("car_image", YikaServer.HOST + car.get("image").getAsString());
		return item;
	}

	/** The car's stock at the store less the orders there that overlap the times and stand. */
	static int left(JsonObject car, int sid, long start, long end) {
		JsonObject stock = car.getAsJsonObject("stock");
		int left = stock.has("" + sid) ? stock.get("" + sid).getAsInt() : 0;
		int carId = car.get("car_id").getAsInt();
		for (OrderRoutes.Order o : OrderRoutes.all()) {
			if (o.carId == carId && o.sid == sid && o.status != OrderRoutes.CANCELLED && o.start < end && start < o.end) {
				left--;
			}
		}
		return Math.max(0, left);
	}

	/**
	 * The store that serves an address: the place it names (by name or full address), then the
	 * store of that place's city nearest to it. Fails with -1 when no place matches.
	 */
	static JsonObject storeForAddress(String address) throws YikaServer.Fail {
		JsonObject place = null;
		for (JsonElement e : YikaServer.data("places")) {
			JsonObject p = e.getAsJsonObject();
			if (!address.isEmpty() && (address.contains(p.get("name").getAsString())
					|| address.contains(p.get("address").getAsString()))) {
				place = p;
				break;
			}
		}
		if (place == null) {
			throw new YikaServer.Fail(-1, "地址太模糊，请重新输入");
		}
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonElement e : YikaServer.data("stores")) {
			JsonObject store = e.getAsJsonObject();
			double dLat = store.get("lat").getAsDouble() - place.get("lat").getAsDouble();
			double dLng = (store.get("lng").getAsDouble() - place.get("lng").getAsDouble())
					* Math.cos(Math.toRadians(place.get("lat").getAsDouble()));
			double d = dLat * dLat + dLng * dLng;
			if (store.get("cid").getAsString().equals(place.get("cid").getAsString()) && d < best) {
				best = d;
				nearest = store;
			}
		}
		return nearest;
	}
}
