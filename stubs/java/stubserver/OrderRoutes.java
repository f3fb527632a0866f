// Part of the server stand-in (see YikaServer): /order/order_preview, /neworder/order_preview, /order/order, /neworder/order, /order/order_detail, /order/cancel_order, /order/get_order_list, /payment/wxpay.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderRoutes {

	static final int WAITING = 1;
	static final int BOOKED = 2;
	static final int CANCELLED = 400;

	/** A booked rental: the car at the pick-up store for the times, its price and its state. */
	public static class Order {
		public String orderId;
		public String phone;
		public int carId;
		public int sid;
		public int returnSid;
		public long start;
		public long end;
		public int priceType;
		public String takeAddr;
		public String returnAddr;
		public int status = WAITING;
		public String prepayId;
		public JsonObject reply;
	}

	/** Orders by user phone, in the order they were made. */
	public static final Map<String, List<Order>> orders = new LinkedHashMap<>();
	private static final AtomicInteger seq = new AtomicInteger();

	static synchronized List<Order> all() {
		List<Order> list = new ArrayList<>();
		for (List<Order> l : orders.values()) {
			list.addAll(l);
		}
		return list;
	}

	static void register() {
		YikaServer.route("/order/order_preview", req -> price(req, false));
		YikaServer.route("/neworder/order_preview", req -> price(req, true));
		YikaServer.route("/order/order", req -> book(req, false));
		YikaServer.route("/neworder/order", req -> book(req, true));

		YikaServer.route("/order/order_detail", req -> {
			Order o = own(req);
			JsonObject reply = o.reply.deepCopy();
			reply.addProperty("status", o.status);
			return reply;
		});

		// Only an order still waiting or booked can be cancelled.
		YikaServer.route("/order/cancel_order", req -> {
			Order o = own(req);
			synchronized (OrderRoutes.class) {
				if (o.status != WAITING && o.status != BOOKED) {
					throw new YikaServer.Fail(1, "该订单不能取消");
				}
				o.status = CANCELLED;
			}
			return YikaServer.ok();
		});

		YikaServer.route("/order/get_order_list", req -> {
			YikaServer.User user = req.requireUser();
			JsonArray list = new JsonArray();
			synchronized (OrderRoutes.class) {
				for (Order o : orders.getOrDefault(user.phone, new ArrayList<>())) {
					JsonObject item = new JsonObject();
					for (String key : new String[]{"order_id", "pledge_cash", "total_price", "car", "store", "re_store"}) {
						item.add(key, o.reply.get(key));
					}
					item.addProperty("start_time", "" + o.start);
					item.addProperty("end_time", "" + o.end);
					item.addProperty("status", o.status);
					list.add(item);
				}
			}
			JsonObject reply = YikaServer.ok();
			reply.add("orders", list);
			return reply;
		});

		// The prepay fields WeChat Pay takes for an order that is still open; the prepay id is
		// kept on the order.
		YikaServer.route("/payment/wxpay", req -> {
			Order o = own(req);
			if (o.status == CANCELLED) {
				throw new YikaServer.Fail(1, "订单已取消");
			}
			// WeChat Pay gives out the prepay id from its own order call. This stub instead makes
			// one from a random UUID with a "wx" prefix.
			o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
			String nonce = UUID.randomUUID().toString().replace("-", "");
			String timestamp = "" + System.currentTimeMillis() / 1000;
			String partner = "YOUR_WX_PARTNER_ID";
			String pkg = "Sign=WXPay";
			JsonObject reply = YikaServer.ok();
			reply.addProperty("partnerid", partner);
			reply.addProperty("prepayid", o.prepayId);
			reply.addProperty("noncestr", nonce);
			reply.addProperty("timestamp", timestamp);
			reply.addProperty("package", pkg);
			// WeChat Pay signs these fields sorted by name, with "&key=" and the merchant key
			// added at the end, as upper-case MD5. This stub hashes the sorted fields alone.
			reply.addProperty("sign", md5("noncestr=" + nonce + "&package=" + pkg + "&partnerid=" + partner
					+ "&prepayid=" + o.prepayId + "&timestamp=" + timestamp));
			return reply;
		});
	}

	/** The user's order named by order_id. */
	private static Order own(Request req) throws YikaServer.Fail {
		YikaServer.User user = req.requireUser();
		String id = req.required("order_id");
		synchronized (OrderRoutes.class) {
			for (Order o : orders.getOrDefault(user.phone, new ArrayList<>())) {
				if (o.orderId.equals(id)) {
					return o;
				}
			}
		}
		throw new YikaServer.Fail(1, "订单不存在");
	}

	/** Books the priced order for the user while the car is left for the times; status 1. */
	private static JsonObject book(Request req, boolean byAddress) throws Exception {
		YikaServer.User user = req.requireUser();
		JsonObject reply = price(req, byAddress);
		synchronized (OrderRoutes.class) {
			Order o = new Order();
			o.phone = user.phone;
			o.carId = reply.getAsJsonObject("car").get("car_id").getAsInt();
			o.sid = reply.getAsJsonObject("store").get("sid").getAsInt();
			o.returnSid = reply.getAsJsonObject("re_store").get("sid").getAsInt();
			o.start = reply.get("start_time").getAsLong();
			o.end = reply.get("end_time").getAsLong();
			o.priceType = reply.get("price_type").getAsInt();
			if (byAddress) {
				o.takeAddr = reply.has("take_car_addr") ? reply.get("take_car_addr").getAsString() : null;
				o.returnAddr = reply.has("return_car_addr") ? reply.get("return_car_addr").getAsString() : null;
			}
			if (CarRoutes.left(CarRoutes.car("" + o.carId), o.sid, o.start, o.end) <= 0) {
				throw new YikaServer.Fail(1, "该车型已租完,请更换车型");
			}
			o.orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", seq.incrementAndGet());
			reply.addProperty("order_id", o.orderId);
			reply.addProperty("status", o.status);
			o.reply = reply;
			orders.computeIfAbsent(user.phone, k -> new ArrayList<>()).add(o);
			return reply;
		}
	}

	/**
	 * The price of a rental: the car's daily price for price_type times the days, plus each chosen
	 * service (ser_list, ids joined by "|") times its count, and the car's deposit. By address the
	 * stores are sid and return_sid, or the ones nearest to the addresses.
	 */
	private static JsonObject price(Request req, boolean byAddress) throws Exception {
		JsonObject car = CarRoutes.car(req.required("car_id"));
		long start = req.longParam("start_time");
		long end = req.longParam("end_time");
		int days = CarRoutes.days(start, end);
		int priceType = Integer.parseInt(req.required("price_type"));
		String priceKey = new String[]{null, "price_shop", "price_3days", "price_online", "price_week", "price_month"}[
				priceType >= 1 && priceType <= 5 ? priceType : 0];
		if (priceKey == null || !car.has(priceKey)) {
			throw new YikaServer.Fail(1, "该车型没有此价格");
		}
		int dayPrice = car.get(priceKey).getAsInt();
		JsonObject store = CarRoutes.store(req.param("sid", ""));
		JsonObject reStore = CarRoutes.store(req.param("return_sid", ""));
		if (byAddress && store == null) {
			store = CarRoutes.storeForAddress(req.required("address_take_car"));
		}
		if (byAddress && reStore == null) {
			reStore = CarRoutes.storeForAddress(req.required("address_return_car"));
		}
		if (store == null || reStore == null) {
			throw new YikaServer.Fail(1, "门店不存在");
		}

		JsonArray serList = new JsonArray();
		int total = dayPrice * days;
		String ids = req.param("ser_list", "");
		if (ids.contains("%")) {
			ids = URLDecoder.decode(ids, "UTF-8");
		}
		for (JsonElement id : car.getAsJsonArray("services")) {
			if (!("|" + ids + "|").contains("|" + id.getAsString() + "|")) {
				continue;
			}
			JsonObject ser = YikaServer.find("services", "ser_id", id.getAsString());
			int count = CarRoutes.serviceCount(ser, days);
			JsonObject item = new JsonObject();
			item.add("ser_id", ser.get("ser_id"));
			item.add("ser_name", ser.get("ser_name"));
			item.addProperty("ser_count", count);
			item.addProperty("ser_price", ser.get("ser_price").getAsString());
			serList.add(item);
			total += count * ser.get("ser_price").getAsInt();
		}

		JsonObject reply = YikaServer.ok();
		reply.addProperty("price_type", priceType);
		reply.addProperty("rent_price", dayPrice * days);
		JsonObject arr = new JsonObject();
		arr.addProperty("price", dayPrice);
		arr.addProperty("days", days);
		reply.add("arrPriceData", arr);
		reply.addProperty("start_time", start);
		reply.addProperty("end_time", end);
		reply.add("car", CarRoutes.carJson(car));
		reply.add("store", storeJson(store));
		reply.add("re_store", storeJson(reStore));
		reply.add("ser_list", serList);
		reply.addProperty("total_price", total);
		reply.addProperty("pledge_cash", car.get("pledge_cash").getAsInt());
		reply.addProperty("car_pledge_cash", car.get("pledge_cash").getAsInt());
		// By address, each side that has an address carries it back; the other is a store.
		if (byAddress && !req.param("address_take_car", "").isEmpty()) {
			reply.addProperty("take_car_addr", req.param("address_take_car"));
		}
		if (byAddress && !req.param("address_return_car", "").isEmpty()) {
			reply.addProperty("return_car_addr", req.param("address_return_car"));
		}
		return reply;
	}

	private static JsonObject storeJson(JsonObject store) {
		JsonObject o = new JsonObject();
		o.add("sid", store.get("sid"));
		o.add("store_name", store.get("store_name"));
		return o;
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
