// Part of the server stand-in (see YikaServer): /contact/join_application, /contact/feedback.
package stubserver;

class ContactRoutes {

	static void register() {
	}
}
