package com.pelralia.yofotoweidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stub.shop.ShopApiServer;

/**
 * Drives the app as a user would: opens it from the splash, signs in, waits for the answers that
 * the tasks send back through the main looper.
 */
public class AppDriver {

	/**
	 * Members of the stub's seed; PWD is the password the tests use for both.
	 */
	public static final String WEIDIAN = "weidian01";
	public static final String SANSHENG = "sansheng01";
	public static final String PWD = "123456";

	public static void startServer() throws Exception {
		ShopApiServer.start();
	}

	/** Starts the stub afresh from its seed, so that a test sees the seed's state. */
	public static void freshServer() throws Exception {
		ShopApiServer.stop();
		ShopApiServer.start();
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void waitUntil(Callable<Boolean> pCondition) throws Exception {
		// Polls every 20 ms, idling the main looper first so posted answers run. After 10 s it
		// fails the test.
		long _End = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (pCondition.call()) {
				return;
			}
			if (System.currentTimeMillis() > _End) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The activity that pFrom started last, opened as the system would (null if none). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity pFrom) throws Exception {
		// This consumes the intent, so each started screen is opened only once.
		Intent _Intent = shadowOf(pFrom).getNextStartedActivity();
		if (_Intent == null) {
			return null;
		}
		Class<T> _Class = (Class<T>) Class.forName(_Intent.getComponent().getClassName());
		// setup runs create, start, resume and the rest, as the system would.
		return Robolectric.buildActivity(_Class, _Intent).setup().get();
	}

	/** Waits until pFrom starts a screen, then opens it. */
	public static <T extends Activity> T waitForNext(final Activity pFrom) throws Exception {
		// peek does not consume the intent, so next still finds it.
		waitUntil(() -> shadowOf(pFrom).peekNextStartedActivity() != null);
		return next(pFrom);
	}

	/** Opens the screen behind a tile or button of pFrom, as the user taps it. */
	public static <T extends Activity> T tap(Activity pFrom, int pViewId) throws Exception {
		pFrom.findViewById(pViewId).performClick();
		// Null when the tap starts no screen.
		return next(pFrom);
	}

	/** The rows of a list, without XListView's header and footer. */
	public static ListAdapter rows(ListView pList) {
		ListAdapter _Adapter = pList.getAdapter();
		// XListView wraps the adapter to add its header and footer. Unwrapping gives counts and
		// positions of data rows only.
		return _Adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) _Adapter).getWrappedAdapter() : _Adapter;
	}

	/** The text of a view in row pPosition of a list. */
	public static String rowText(ListView pList, int pPosition, int pViewId) {
		// A fresh row with no recycled view, so this works whether or not the row is on screen.
		View _Row = rows(pList).getView(pPosition, null, pList);
		return ((TextView) _Row.findViewById(pViewId)).getText().toString();
	}

	/** Waits until a list shows pCount rows. */
	public static void waitForRows(final ListView pList, final int pCount) throws Exception {
		waitUntil(() -> rows(pList).getCount() == pCount);
	}

	/** Puts a finger on the list at pFromY and moves it by pDistance pixels (down when positive). */
	public static long drag(ListView pList, float pFromY, float pDistance) {
		long _Time = SystemClock.uptimeMillis();
		// x stays at 50; only y moves.
		pList.dispatchTouchEvent(MotionEvent.obtain(_Time, _Time, MotionEvent.ACTION_DOWN, 50, pFromY, 0));
		// Ten moves of a tenth each, idling between them: 300 px gives 30 px steps.
		for (int i = 1; i <= 10; i++) {
			pList.dispatchTouchEvent(MotionEvent.obtain(_Time, _Time + i * 10, MotionEvent.ACTION_MOVE, 50,
					pFromY + pDistance * i / 10, 0));
			ShadowLooper.idleMainLooper();
		}
		// The down time, so that release belongs to the same gesture.
		return _Time;
	}

	/** Lets go of a drag that started at pTime, at pY. */
	public static void release(ListView pList, long pTime, float pY) {
		pList.dispatchTouchEvent(MotionEvent.obtain(pTime, pTime + 200, MotionEvent.ACTION_UP, 50, pY, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Drags the list down by pDistance pixels and lets go. */
	public static void pullDown(ListView pList, float pDistance) {
		// Starts near the top at y 10. With the list at its first row, 300 px opens the header by
		// about 166 px.
		release(pList, drag(pList, 10, pDistance), 10 + pDistance);
	}

	/** Scrolls the list by finger, a screen at a time, until its last row shows. */
	public static void scrollToEnd(ListView pList) {
		for (int i = 0; i < 50 && pList.getLastVisiblePosition() < pList.getCount() - 1; i++) {
			// Drags from 10 px above the bottom to y 20, about a screen up. Gives up after 50
			// swipes and then asserts the last row shows.
			float _From = pList.getHeight() - 10;
			release(pList, drag(pList, _From, 20 - _From), 10);
		}
		assertEquals(pList.getCount() - 1, pList.getLastVisiblePosition());
	}

	/** Whether a list offers load-more (its footer shows). */
	public static boolean offersMore(ListView pList) {
		// The footer content is VISIBLE only while load-more is enabled.
		return pList.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/** Taps the list's load-more footer. */
	public static void loadMore(ListView pList) {
		((View) pList.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
	}

	public static LoginActivity openLogin() throws Exception {
		GuideActivity _Guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Runs the work the guide posts within the next 2 s, so the login screen gets started.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		LoginActivity _Login = next(_Guide);
		assertNotNull(_Login);
		return _Login;
	}

	/** The login page of a tab (0 微店会员, 1 三生会员), shown as the user taps that tab. */
	public static View loginPage(LoginActivity pLogin, int pTab) {
		// Taps the tab rather than setting the pager, so the tab's own click handling runs.
		pLogin.findViewById(pTab == 0 ? R.id.tv_login_tab1 : R.id.tv_login_tab2).performClick();
		ShadowLooper.idleMainLooper();
		// the fragment that the pager shows, also after the system has recreated the screen
		return pLogin.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + pTab).getView();
	}

	public static void typeAndLogin(View pPage, String pName, String pPwd, boolean pRemember) {
		((EditText) pPage.findViewById(R.id.et_name)).setText(pName);
		((EditText) pPage.findViewById(R.id.et_pwd)).setText(pPwd);
		((CheckBox) pPage.findViewById(R.id.remember_pwd)).setChecked(pRemember);
		pPage.findViewById(R.id.btn_login).performClick();
	}

	/** Signs in from the start and returns the main screen. */
	public static MainActivity signIn(int pTab, String pName) throws Exception {
		// A fresh stub first, so every sign-in starts from the seed.
		freshServer();
		LoginActivity _Login = openLogin();
		typeAndLogin(loginPage(_Login, pTab), pName, PWD, false);
		// Waits for the screen that login starts after the answer arrives.
		return waitForNext(_Login);
	}
}
