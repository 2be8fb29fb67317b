/*
 * Checks TestActivity. Its image view must show SanShengSystem.mDefaultBitmap, the 160-pixel-wide
 * placeholder that the list tests wait to see replaced, and its button must show a showing
 * NormalDialog.
 */
package com.pelralia.yofotoweidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelralia.yofotoweidian.dialog.NormalDialog;
import com.pelralia.yofotoweidian.tool.SanShengSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void showsTheDefaultBitmapAndItsButtonShowsTheProgressDialog() {
		TestActivity _Test = Robolectric.buildActivity(TestActivity.class).setup().get();
		Bitmap _Shown = ((BitmapDrawable) ((ImageView) _Test.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(SanShengSystem.mDefaultBitmap, _Shown);
		assertEquals(160, _Shown.getWidth());

		_Test.findViewById(R.id.button1).performClick();
		// getLatestDialog is the most recent dialog shown, so the click must have shown the
		// NormalDialog right away, with no looper time passing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NormalDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
