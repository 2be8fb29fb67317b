/*
 * Writes a blank 800 × 100 PNG to a temp file and checks the size of the bitmap that scaleSize
 * returns for it.
 */
package com.pelralia.yofotoweidian.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolTest {

	@Test
	public void aWideImageIsSampledDownToTheScreenWidth() throws Exception {
		// eight screens wide and less than half a screen high
		File _File = File.createTempFile("wide", ".png");
		_File.deleteOnExit();
		try (FileOutputStream _Out = new FileOutputStream(_File)) {
			Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, _Out);
		}
		Bitmap _Scaled = ImageTool.scaleSize(_File.getPath(), 100, 800);
		assertEquals(100, _Scaled.getWidth());
		// 800 / 8 = 100 and 100 / 8 = 12.5, truncated to 12, so both sides shrink by the same
		// factor of eight.
		assertEquals(12, _Scaled.getHeight());
	}
}
