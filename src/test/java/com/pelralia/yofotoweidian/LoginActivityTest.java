/*
 * Drives the two-tab login screen against ShopApiServer. Tab 0 signs in WEIDIAN, whose main screen
 * shows 云店, and tab 1 signs in SANSHENG, shown as 云商. Toasts are counted with
 * ShadowToast.shownToastCount, so each waitUntil expects the next count in turn, and refused
 * logins must leave no next activity started. A test that stops the server or puts another
 * listener on its port restarts it at the end.
 */
package com.pelralia.yofotoweidian;

import static com.pelralia.yofotoweidian.AppDriver.PWD;
import static com.pelralia.yofotoweidian.AppDriver.SANSHENG;
import static com.pelralia.yofotoweidian.AppDriver.WEIDIAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.shop.ShopApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Runs before every test, so each one begins with the server reachable even if an earlier test
	 * stopped it.
	 */
	@Before
	public void setUp() throws Exception {
		AppDriver.startServer();
	}

	/**
	 * Resolves a string resource through the application, so the tip assertions follow the
	 * resource text rather than fixed words.
	 */
	private static String text(int pResId) {
		return RuntimeEnvironment.getApplication().getString(pResId);
	}

	@Test
	public void bothTabsSignInAndRememberTheirOwnPassword() throws Exception {
		LoginActivity _Login = AppDriver.openLogin();
		View _Weidian = AppDriver.loginPage(_Login, 0);
		// The last argument is the remember-password box. It is checked here and unchecked for
		// SANSHENG, which is why only the first tab comes back with its password filled.
		AppDriver.typeAndLogin(_Weidian, WEIDIAN, PWD, true);
		MainActivity _Main = AppDriver.waitForNext(_Login);
		assertEquals(WEIDIAN, ((TextView) _Main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("云店", ((TextView) _Main.findViewById(R.id.tv_type)).getText().toString());

		View _Sansheng = AppDriver.loginPage(_Login, 1);
		assertTrue(((RadioButton) _Login.findViewById(R.id.tv_login_tab2)).isChecked());
		AppDriver.typeAndLogin(_Sansheng, SANSHENG, PWD, false);
		_Main = AppDriver.waitForNext(_Login);
		assertEquals(SANSHENG, ((TextView) _Main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("云商", ((TextView) _Main.findViewById(R.id.tv_type)).getText().toString());

		// next opening: the weidian tab is filled, the sansheng tab keeps only its name
		LoginActivity _Again = AppDriver.openLogin();
		View _Page1 = AppDriver.loginPage(_Again, 0);
		assertEquals(WEIDIAN, ((EditText) _Page1.findViewById(R.id.et_name)).getText().toString());
		assertEquals(PWD, ((EditText) _Page1.findViewById(R.id.et_pwd)).getText().toString());
		assertTrue(((CheckBox) _Page1.findViewById(R.id.remember_pwd)).isChecked());
		View _Page2 = AppDriver.loginPage(_Again, 1);
		assertEquals(SANSHENG, ((EditText) _Page2.findViewById(R.id.et_name)).getText().toString());
		assertEquals("", ((EditText) _Page2.findViewById(R.id.et_pwd)).getText().toString());
	}

	@Test
	public void aRecreatedScreenKeepsEachTabsKind() throws Exception {
		// setup takes the activity through create, start, resume and visible; recreate then tears
		// it down and rebuilds it, so the hints below come from the rebuilt pages.
		ActivityController<LoginActivity> _Screen = Robolectric.buildActivity(LoginActivity.class).setup();
		_Screen.recreate();
		LoginActivity _Login = _Screen.get();
		View _Sansheng = AppDriver.loginPage(_Login, 1);
		assertEquals(text(R.string.login_hint_member_sansheng),
				((EditText) _Sansheng.findViewById(R.id.et_name)).getHint().toString());
		View _Weidian = AppDriver.loginPage(_Login, 0);
		assertEquals(text(R.string.login_hint_member_weidian),
				((EditText) _Weidian.findViewById(R.id.et_name)).getHint().toString());
		// Signing in from the rebuilt weidian page must still give the 云店 kind, which shows that
		// each page kept its kind after the rebuild.
		AppDriver.typeAndLogin(_Weidian, WEIDIAN, PWD, false);
		MainActivity _Main = AppDriver.waitForNext(_Login);
		assertEquals("云店", ((TextView) _Main.findViewById(R.id.tv_type)).getText().toString());
	}

	@Test
	public void refusalsShowTheirTips() throws Exception {
		LoginActivity _Login = AppDriver.openLogin();
		View _Page = AppDriver.loginPage(_Login, 0);

		// An empty password is refused without a request, so its tip is read at once with no wait.
		AppDriver.typeAndLogin(_Page, WEIDIAN, "", false);
		assertEquals(text(R.string.login_null_tip), ShadowToast.getTextOfLatestToast());

		// From here on, each refusal comes from the server, so the test waits for the toast count
		// to reach 2, then 3, then 4.
		AppDriver.typeAndLogin(_Page, WEIDIAN, "wrong", false);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(text(R.string.tip_name_pwd_error), ShadowToast.getTextOfLatestToast());

		AppDriver.typeAndLogin(_Page, "noshop01", PWD, false);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(text(R.string.tip_please_open_weidian), ShadowToast.getTextOfLatestToast());

		_Page = AppDriver.loginPage(_Login, 1);
		AppDriver.typeAndLogin(_Page, "locked01", PWD, false);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 4);
		assertEquals(text(R.string.tip_user_not_exist), ShadowToast.getTextOfLatestToast());
		// Null here confirms that none of the refused logins went on to another screen.
		assertNull(shadowOf(_Login).getNextStartedActivity());
	}

	@Test
	public void aFailedRequestIsRetriedOnceThenReported() throws Exception {
		// The regular server is stopped so the JDK HttpServer can bind the same port and answer
		// every request with a body that is not JSON.
		ShopApiServer.stop();
		HttpServer _Broken = HttpServer.create(new InetSocketAddress("127.0.0.1", ShopApiServer.PORT), 0);
		final AtomicInteger _Tries = new AtomicInteger();
		_Broken.createContext("/", exchange -> {
			// Requests are counted so the test can require exactly two: the first try and one
			// retry.
			_Tries.incrementAndGet();
			byte[] _Body = "busy".getBytes();
			// A 200 status with the body "busy" gets as far as JSON parsing, so the toast reports
			// a parse error rather than a network failure.
			exchange.sendResponseHeaders(200, _Body.length);
			exchange.getResponseBody().write(_Body);
			exchange.close();
		});
		_Broken.start();
		try {
			View _Page = AppDriver.loginPage(AppDriver.openLogin(), 0);
			AppDriver.typeAndLogin(_Page, WEIDIAN, PWD, false);
			AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 1);
			assertEquals(2, _Tries.get());
			assertEquals("Json解析错误", ShadowToast.getTextOfLatestToast());
		} finally {
			// The server is stopped in finally, so the port is freed even when an assertion fails
			// and the server can bind it again later.
			_Broken.stop(0);
		}

		// nothing listening at all
		LoginActivity _Login = AppDriver.openLogin();
		AppDriver.typeAndLogin(AppDriver.loginPage(_Login, 0), WEIDIAN, PWD, false);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(_Login).getNextStartedActivity());
		AppDriver.startServer();
	}
}
