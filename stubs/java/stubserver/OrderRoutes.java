// Part of the server stand-in (see YikaServer): /order/order_preview, /neworder/order_preview, /order/order, /neworder/order, /order/order_detail, /order/cancel_order, /order/get_order_list, /payment/wxpay.
package stubserver;

class OrderRoutes {

	static void register() {
	}
}
