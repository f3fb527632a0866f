// Part of the server stand-in (see YikaServer): /neworder/test, /api/check_order_time, /api/activity_list, /api/activity_info.
package stubserver;

class BookingRoutes {

	static void register() {
	}
}
