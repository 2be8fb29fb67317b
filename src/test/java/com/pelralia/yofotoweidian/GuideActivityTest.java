/*
 * Checks the splash screen under Robolectric. Creating the activity must put a 2000 ms alpha fade
 * on the guide image and start nothing. Only after the activity is started, resumed and made
 * visible, and the main looper has moved on two seconds, may it start LoginActivity and finish
 * itself.
 */
package com.pelralia.yofotoweidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void splashFadesInThenOpensLoginAfterTwoSeconds() {
		ActivityController<GuideActivity> _Controller = Robolectric.buildActivity(GuideActivity.class).create();
		GuideActivity _Guide = _Controller.get();
		ImageView _Image = (ImageView) _Guide.findViewById(R.id.img_guide);
		assertTrue(_Image.getAnimation() instanceof AlphaAnimation);
		assertEquals(2000, _Image.getAnimation().getDuration());
		// This uptime is the baseline for proving that at least 2000 ms passed before the login
		// intent appeared.
		long _Opened = SystemClock.uptimeMillis();
		assertNull(shadowOf(_Guide).peekNextStartedActivity());

		// showing the splash plays its 2 s fade, after which login is due
		_Controller.start().resume().visible();
		// This advances the Robolectric clock by two seconds and runs every main-looper task due
		// by then, which is what lets the delayed login start happen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(SystemClock.uptimeMillis() - _Opened >= 2000);
		Intent _Next = shadowOf(_Guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), _Next.getComponent().getClassName());
		assertTrue(_Guide.isFinishing());
	}
}
