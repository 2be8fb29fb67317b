/*
 * Follows the path a user takes. It resolves the launcher activity through the package manager and
 * opens it, then advances the main looper two seconds and opens the screen the splash started. It
 * signs in on the first tab, waits for the login screen to start the next screen, and opens that.
 * Each opened screen's visible text is printed by walking its view tree depth-first.
 */
package com.pelralia.yofotoweidian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: starts the shop API stub, opens the app from its launcher activity under Robolectric,
 * its Android host here, prints each screen the user sees, then signs in as the seed's member
 * weidian01 and prints the main screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver.startServer();
		Intent _Launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo _Launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(_Launch, 0).get(0);
		Activity _Splash = open(_Launch.setClassName(_Launcher.activityInfo.packageName,
				_Launcher.activityInfo.name));
		// Advances the main looper two seconds, so messages the splash posted with a delay up to
		// then get to run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		final LoginActivity _Login = (LoginActivity) open(shadowOf(_Splash).getNextStartedActivity());
		AppDriver.typeAndLogin(AppDriver.loginPage(_Login, 0), AppDriver.WEIDIAN, AppDriver.PWD, false);
		// The sign-in answer comes through the main looper, so waitUntil idles it until the login
		// screen has started another activity.
		AppDriver.waitUntil(() -> shadowOf(_Login).peekNextStartedActivity() != null);
		open(shadowOf(_Login).getNextStartedActivity());
	}

	private static Activity open(Intent pIntent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> _Class = (Class<? extends Activity>) Class.forName(
				pIntent.getComponent().getClassName());
		Activity _Activity = Robolectric.buildActivity(_Class, pIntent).setup().get();
		// Idling once lets work posted during setup run before the screen is printed.
		ShadowLooper.idleMainLooper();
		System.out.println("==== " + _Class.getSimpleName() + " ====");
		print(_Activity.getWindow().getDecorView());
		return _Activity;
	}

	private static void print(View pView) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (pView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (pView instanceof TextView) {
			TextView _Text = (TextView) pView;
			// Other text views print their text. An empty EditText prints its hint in parentheses,
			// so a field with no hint prints (null).
			String _Shown = _Text.getText().length() > 0 || !(pView instanceof EditText)
					? _Text.getText().toString() : "(" + _Text.getHint() + ")";
			// A non-edit view with empty text prints nothing.
			if (_Shown.length() > 0) {
				System.out.println("  [" + pView.getClass().getSimpleName() + "] " + _Shown);
			}
		}
		if (pView instanceof ViewGroup) {
			// Children are visited in order, so lines appear in the order of the view tree.
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				print(((ViewGroup) pView).getChildAt(i));
			}
		}
	}
}
