// Part of the server stand-in (see YikaServer): /neworder/rental_car_list, /api/service_price, /neworder/vehicle_model_price_detail.
package stubserver;

class CarRoutes {

	static void register() {
	}
}
