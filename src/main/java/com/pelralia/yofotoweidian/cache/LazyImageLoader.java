/*
 * Returns a cached bitmap at once; otherwise it returns null, loads the image on a background
 * thread, and calls the callback on the main thread with the URL and the result.
 */
package com.pelralia.yofotoweidian.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;

/**
 * 异步加载图片：有缓存时直接返回，否则在后台线程经ImageManager读取或下载，完成后在主线程回调
 */
public class LazyImageLoader {

	private ImageManager mImageManager = new ImageManager(null);
	/**
	 * A single thread runs the loads one after another, in the order they were submitted.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public Bitmap get(final String pUrl, final ImageLoaderCallback pCallback) {
		Bitmap _Bitmap = mImageManager.getFromCache(pUrl);
		if (_Bitmap != null) {
			return _Bitmap;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap _Loaded = null;
				try {
					// If the load fails, the result stays null and the callback still runs with
					// null.
					_Loaded = mImageManager.safeGet(pUrl);
				} catch (HttpException e) {
					e.printStackTrace();
				}
				final Bitmap _Result = _Loaded;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						pCallback.refresh(pUrl, _Result);
					}
				});
			}
		});
		return null;
	}
}
