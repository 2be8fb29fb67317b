/*
 * Receives a loaded bitmap along with the URL it was loaded for.
 */
package com.pelralia.yofotoweidian.cache;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {
    public void refresh(String pUrl, Bitmap pBitmap);
}
