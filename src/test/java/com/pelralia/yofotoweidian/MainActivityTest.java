/*
 * Checks the main screen after a weidian sign-in. Each of the four tiles must start its own
 * screen, the logo toggles the SlidingPaneLayout menu, and the two menu entries open About or
 * finish the screen. The opened helper clicks a view and takes the next started intent off the
 * queue, so each tile check sees only the activity its own click started.
 */
package com.pelralia.yofotoweidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.view.SlidingPaneLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String opened(Activity pFrom, int pViewId) {
		pFrom.findViewById(pViewId).performClick();
		// getNextStartedActivity removes the intent from the queue, so the next call will not see
		// it again.
		return shadowOf(pFrom).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tilesMenuAndAboutWork() throws Exception {
		MainActivity _Main = AppDriver.signIn(0, AppDriver.WEIDIAN);
		assertEquals(MyIncomeActivity.class.getName(), opened(_Main, R.id.ll_myincome));
		assertEquals(MyWalletActivity.class.getName(), opened(_Main, R.id.ll_mywallet));
		assertEquals(MyTeamActivity.class.getName(), opened(_Main, R.id.ll_myteam));
		assertEquals(VideoActivity.class.getName(), opened(_Main, R.id.ll_video));

		// the logo slides the content off the menu and back
		SlidingPaneLayout _Pane = (SlidingPaneLayout) _Main.findViewById(R.id.slidingpanel);
		View _Menu = _Pane.getChildAt(0);
		View _Content = _Pane.getChildAt(1);
		_Main.findViewById(R.id.ll_logo).performClick();
		// One second of looper time lets the slide run to its end before the open state and the
		// offsets are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(_Pane.isOpen());
		assertTrue(_Menu.getWidth() > 0);
		// When open, the content view must be shifted right by the full menu width, to within half
		// a pixel.
		assertEquals(_Menu.getWidth(), _Content.getTranslationX(), 0.5f);
		_Main.findViewById(R.id.ll_logo).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(_Pane.isOpen());
		assertEquals(0, _Content.getTranslationX(), 0.5f);

		// menu: 关于 opens About, whose back closes it with the fade; 退出 closes the main screen
		ListView _MenuList = (ListView) _Main.findViewById(R.id.lv_menu);
		assertEquals("关于", ((TextView) _MenuList.getAdapter().getView(0, null, _MenuList)
				.findViewById(R.id.tv_text)).getText().toString());
		// Position 0 is the 关于 entry checked above; position 1, used at the end, is 退出.
		_MenuList.performItemClick(null, 0, 0);
		AboutUsActivity _About = AppDriver.next(_Main);
		assertEquals("关于", ((TextView) _About.findViewById(R.id.title)).getText().toString());
		assertEquals("当前版本：1.0", ((TextView) _About.findViewById(R.id.tv_text)).getText().toString());
		_About.findViewById(R.id.back).performClick();
		assertTrue(_About.isFinishing());
		// The About screen must pass R.anim.fade_in as the enter animation when it finishes.
		assertEquals(R.anim.fade_in, shadowOf(_About).getPendingTransitionEnterAnimationResourceId());

		_MenuList.performItemClick(null, 1, 1);
		assertTrue(_Main.isFinishing());
	}
}
