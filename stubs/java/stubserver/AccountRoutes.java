// Part of the server stand-in (see YikaServer): /user/login, /user/signup, /user/reset_password, /user/getinfo, /user/editinfo.
package stubserver;

class AccountRoutes {

	static void register() {
	}
}
