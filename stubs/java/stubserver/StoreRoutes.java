// Part of the server stand-in (see YikaServer): /api/city_list, /api/shop_list, /api/shop_info.
package stubserver;

class StoreRoutes {

	static void register() {
	}
}
