/*
 * Builds a signed request and, in goNext, only tells the handler that a play count was added,
 * ignoring the response body.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Handler;

import com.pelralia.yofotoweidian.VideoItemActivity;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.util.Map;

public class VideoPlayCountAddTask extends BaseTask {

	public VideoPlayCountAddTask(Handler pHandler, String pUrl,
			Map<String, String> pDataMap, boolean pPost) {
		mHandler = pHandler;
		mUrl = Constants.BASEURL + pUrl;
		mDataMap = pDataMap;
		mPost = pPost;
		// Signed over the data map and the bare method name, not the full URL.
		mSign = SanShengMd5Util.sign(mDataMap, pUrl);
	}

	@Override
	protected void goNext(String pJson) {
		mHandler.sendMessage(mHandler.obtainMessage(VideoItemActivity.HANDLER_ADD_PLAY_COUNT));
	}

}
