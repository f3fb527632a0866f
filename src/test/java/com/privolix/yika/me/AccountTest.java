/*
 * Robolectric tests of the account screens against the test server. Users are put straight into
 * YikaServer.users with the lowercase MD5 of their password, and the SMS codes the server sent are
 * read from AccountRoutes.codes. The helpers type into fields, click, and build the next screen
 * from the intent the click started, so each test moves through the screens as a user would.
 * Server replies arrive on worker threads, so every check after a request waits for a toast or for
 * the activity to finish. Being logged in means Utils.isLogin is true and the saved _identity maps
 * to the user in YikaServer.sessions.
 */
package com.privolix.yika.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.privolix.yika.LoginActivity;
import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.common.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.YikaServer;

/** Log in, register, reset password (with the sent code), profile, real name, log out, 1004. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	static YikaServer.User user(String phone, String password) {
		YikaServer.User u = new YikaServer.User();
		u.phone = phone;
		// The password is stored in the same form that login and register send, which is why the
		// register test compares against Utils.getMd5(...).toLowerCase().
		u.password = Utils.getMd5(password).toLowerCase();
		YikaServer.users.put(phone, u);
		return u;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the screen it starts, built from the started intent. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		// The assert fails if the click started a different screen. The new activity gets the
		// started intent, so its extras are exactly what the app passed.
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns right after the click without waiting; callers wait for the toast or the finish that
	 * the reply brings.
	 */
	private static LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Opens the phone, code and password form from the login screen and asks for a code for the phone. */
	private static <T extends MySelfChangePassword> T form(LoginActivity login, int button, Class<T> type,
			String phone) {
		T form = open(login, button, type);
		type(form, R.id.password_phone, phone);
		// Older toasts are cleared so the wait below can only be met by the toast for this code
		// request.
		ShadowToast.reset();
		form.findViewById(R.id.btn_send_code).performClick();
		TestSupport.waitFor(() -> "验证码已发送".equals(toast()));
		return form;
	}

	/** The code that the stand-in sent to the phone, as its SMS shows it. */
	private static String sms(String phone) {
		// Returns null when no code was sent to that phone, which the register test uses for a
		// refused number.
		return AccountRoutes.codes.get(phone);
	}

	private static void submit(MySelfChangePassword form, String code, String password) {
		type(form, R.id.password_code, code);
		type(form, R.id.password_new, password);
		form.findViewById(R.id.btn_password_submit).performClick();
	}

	private static String prefs(String file, String key) {
		// A missing key reads as an empty string, which the logout test expects for _identity.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	@Test
	public void loginKeepsTheSessionBroadcastsAndCloses() {
		YikaServer.User u = user("13800000001", "secret1");
		boolean[] heard = { false };
		// The receiver is registered on the application, so the broadcast is heard whichever
		// screen sends it.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard[0] = true;
			}
		}, new IntentFilter("LOGIN_SUCCESS_ACTON"));

		LoginActivity empty = login("", "secret1");
		assertEquals("请输入账号", ((EditText) empty.findViewById(R.id.account)).getError().toString());
		// An empty account stops at the field error before any dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());

		LoginActivity wrong = login("13800000001", "nope");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(toast()));
		// A wrong password keeps the login screen open.
		assertFalse(wrong.isFinishing());

		LoginActivity ok = login("13800000001", "secret1");
		TestSupport.waitFor(ok::isFinishing);
		assertTrue(heard[0]);
		assertTrue(Utils.isLogin());
		// assertSame checks that the saved identity maps to this exact user object on the server,
		// not just an equal one.
		assertSame(u, YikaServer.sessions.get(prefs("yika_cookie_setting", "_identity")));
	}

	@Test
	public void registerTakesThePhonesOwnCodeLogsTheNewUserInAndRefusesAKnownNumber() {
		user("13800000003", "taken");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity bad = open(login, R.id.btn_register, RegisterActivity.class);
		// Both an empty number and a ten-digit number fail the phone check, and no code is sent
		// for them.
		for (String phone : new String[] { "", "1380000000" }) {
			type(bad, R.id.password_phone, phone);
			bad.findViewById(R.id.btn_send_code).performClick();
			assertEquals("请输入正确的手机号", ((EditText) bad.findViewById(R.id.password_phone)).getError().toString());
		}
		assertNull(sms("1380000000"));
		submit(bad, "1234", "pw");
		// Submitting with the refused phone also stops before any dialog appears.
		assertNull(ShadowDialog.getLatestDialog());
		RegisterActivity known = form(login, R.id.btn_register, RegisterActivity.class, "13800000003");
		submit(known, sms("13800000003"), "pw");
		TestSupport.waitFor(() -> "该手机号已注册".equals(toast()));
		assertFalse(known.isFinishing());

		// Codes are asked for two phones on two separate forms. Using the code of 13800000009 for
		// 13800000002 is refused, so a code only works for its own phone, and the other form's
		// code still works afterwards.
		RegisterActivity other = form(login, R.id.btn_register, RegisterActivity.class, "13800000009");
		RegisterActivity register = form(login, R.id.btn_register, RegisterActivity.class, "13800000002");
		submit(register, sms("13800000009"), "newpass");
		TestSupport.waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(register.isFinishing());
		submit(register, sms("13800000002"), "newpass");
		TestSupport.waitFor(register::isFinishing);
		assertEquals(Utils.getMd5("newpass").toLowerCase(), YikaServer.users.get("13800000002").password);
		assertTrue(Utils.isLogin());
		assertEquals("13800000002",
				YikaServer.sessions.get(prefs("yika_cookie_setting", "_identity")).phone);
		// The register screen ends with RESULT_OK. Handing that result back to the login screen
		// closes the login screen too.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		shadowOf(login).receiveResult(register.getIntent(),
				Activity.RESULT_OK, shadowOf(register).getResultIntent());
		assertTrue(login.isFinishing());

		submit(other, sms("13800000009"), "otherpass");
		TestSupport.waitFor(other::isFinishing);
		assertEquals(Utils.getMd5("otherpass").toLowerCase(), YikaServer.users.get("13800000009").password);
	}

	@Test
	public void forgottenPasswordIsReplacedWithTheSentCodeOnce() {
		user("13800000004", "oldpass");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		MySelfChangePassword reset = form(login, R.id.btn_forget_password, MySelfChangePassword.class, "13800000004");
		String code = sms("13800000004");
		// A wrong code is refused and the form stays open, and the right code still works after
		// that.
		submit(reset, "12345", "newpass");
		TestSupport.waitFor(() -> "验证码错误".equals(toast()));
		submit(reset, code, "newpass");
		TestSupport.waitFor(reset::isFinishing);
		assertEquals("密码修改成功,请使用新密码登录", toast());
		// Using the same code again on a new form is refused, so a code is good for one reset
		// only.
		MySelfChangePassword again = open(login, R.id.btn_forget_password, MySelfChangePassword.class);
		type(again, R.id.password_phone, "13800000004");
		submit(again, code, "otherpass");
		TestSupport.waitFor(() -> "验证码错误".equals(toast()));

		// After the reset, the old password fails and the new one logs in.
		login("13800000004", "oldpass");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(toast()));
		LoginActivity ok = login("13800000004", "newpass");
		TestSupport.waitFor(ok::isFinishing);
	}

	@Test
	public void profileShowsEditsAndSavesTheUser() {
		YikaServer.User u = TestSupport.loggedIn("13800000005");
		u.name = "张三";
		u.cardId = "11010519491231002X";
		u.email = "old@example.com";
		MySelfActivity myself = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		// MySelfActivity loads the user from the server, so the test waits until the name appears.
		TestSupport.waitFor(() -> "张三".equals(text(myself, R.id.name)));

		MyProfileActivity profile = open(myself, R.id.name, MyProfileActivity.class);
		TestSupport.waitFor(() -> "old@example.com".equals(text(profile, R.id.email)));
		assertEquals("11010519491231002X", text(profile, R.id.cardnumber));
		assertEquals("13800000005", text(profile, R.id.phone));

		// The title-right button switches the profile between viewing and editing. In edit mode it
		// reads 保存, and a tap on a field opens the editor.
		profile.findViewById(R.id.base_title_right).performClick();
		assertEquals("保存", text(profile, R.id.base_title_right));
		MySelfProfileEditActivity editor = open(profile, R.id.email, MySelfProfileEditActivity.class);
		assertEquals("邮箱", text(editor, R.id.base_title));
		type(editor, R.id.profile_edit_input, "new@example.com");
		editor.findViewById(R.id.base_title_right).performClick();
		Intent edited = shadowOf(editor).getResultIntent();
		// The editor's result is passed to the profile here, and the field shows the new value
		// before anything is saved.
		shadowOf(profile).receiveResult(editor.getIntent(), Activity.RESULT_OK, edited);
		assertEquals("new@example.com", text(profile, R.id.email));

		profile.findViewById(R.id.base_title_right).performClick();
		TestSupport.waitFor(() -> "保存用户信息成功".equals(toast()));
		// Saving sends the edited email to the server and switches the button back to 编辑.
		assertEquals("new@example.com", u.email);
		assertEquals("编辑", text(profile, R.id.base_title_right));

		profile.findViewById(R.id.base_title_right).performClick();
		MySelfProfileEditActivity card = open(profile, R.id.cardnumber, MySelfProfileEditActivity.class);
		card.findViewById(R.id.return_page_btn).performClick();
		// Leaving the editor by its back button sets no result.
		assertNull(shadowOf(card).getResultIntent());
		// This number differs from the valid one only in its last character. Saving it is refused
		// with a toast, and the server keeps the old card.
		Intent bad = new Intent().putExtra("KEY_INPUT_CONTENT", "110105194912310021");
		shadowOf(profile).receiveResult(card.getIntent(), Activity.RESULT_OK, bad);
		profile.findViewById(R.id.base_title_right).performClick();
		assertEquals("身份证格式有误", toast());
		assertEquals("11010519491231002X", u.cardId);
	}

	@Test
	public void realNameIsSavedShownOnTheProfileAndKeptByItsNextSave() {
		YikaServer.User u = TestSupport.loggedIn("13800000006");
		u.email = "me@example.com";
		ActivityController<MyProfileActivity> shown = Robolectric.buildActivity(MyProfileActivity.class).setup();
		MyProfileActivity profile = shown.get();
		TestSupport.waitFor(() -> "me@example.com".equals(text(profile, R.id.email)));
		profile.findViewById(R.id.base_title_right).performClick();
		MySelfProfileEditActivity editor = open(profile, R.id.email, MySelfProfileEditActivity.class);
		type(editor, R.id.profile_edit_input, "new@example.com");
		editor.findViewById(R.id.base_title_right).performClick();
		shadowOf(profile).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());

		RealNameActivity real = open(profile, R.id.ll_real_name, RealNameActivity.class);
		// The profile is stopped while the real-name screen is on top, and then the test waits
		// until the latest dialog has appeared and closed again.
		shown.pause().stop();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		type(real, R.id.real_name_name, "李四");
		type(real, R.id.real_name_card, "123456");
		real.findViewById(R.id.btn_real_name_save).performClick();
		// A six-digit card number is refused on the device with a toast.
		assertEquals("身份证格式有误", toast());

		type(real, R.id.real_name_card, "11010519491231002X");
		real.findViewById(R.id.btn_real_name_save).performClick();
		TestSupport.waitFor(real::isFinishing);
		assertEquals("李四", u.name);
		// The real-name save changes the name and card but not the email, because the email edited
		// on the profile was never saved.
		assertEquals("me@example.com", u.email);

		// back in edit mode: the new name and card show, the unsaved email stays
		shown.restart().resume();
		TestSupport.waitFor(() -> "李四".equals(text(profile, R.id.name)));
		assertEquals("11010519491231002X new@example.com", text(profile, R.id.cardnumber) + " " + text(profile, R.id.email));
		profile.findViewById(R.id.base_title_right).performClick();
		TestSupport.waitFor(() -> "保存用户信息成功".equals(toast()));
		// The profile's next save sends all three values, keeping the new name and card together
		// with the email edited before.
		assertEquals("李四 11010519491231002X new@example.com", u.name + " " + u.cardId + " " + u.email);
	}

	@Test
	public void logoutEndsTheSession() {
		TestSupport.loggedIn("13800000007");
		MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		profile.findViewById(R.id.myself_exitId).performClick();
		assertTrue(profile.isFinishing());
		// Logout clears the saved identity. After that, tapping the name on MySelfActivity opens
		// LoginActivity.
		assertFalse(Utils.isLogin());
		assertEquals("", prefs("yika_cookie_setting", "_identity"));

		MySelfActivity myself = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		open(myself, R.id.name, LoginActivity.class);
	}

	@Test
	public void aCallWithoutAUserOpensTheLoginScreen() {
		YikaServer.User u = TestSupport.loggedIn("13800000008");
		// The server's sessions for this user are removed while the device keeps its cookie. The
		// profile's request then leads to the login screen and a 请先登录 toast.
		YikaServer.sessions.values().removeIf(s -> s == u);
		MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录", toast());
	}
}
