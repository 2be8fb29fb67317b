/*
 * Submits a signed withdrawal request and posts the success code to the handler, attaching the
 * server's "msg" text when the reply parses.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.WithDrawActivity;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawTask extends BaseTask {

	public WithDrawTask(Handler pHandler, String pUrl,
			Map<String, String> pDataMap, boolean pPost) {
		mHandler = pHandler;
		mUrl = Constants.BASEURL + pUrl;
		mDataMap = pDataMap;
		mPost = pPost;
		mSign = SanShengMd5Util.sign(mDataMap, pUrl);
	}

	@Override
	protected void goNext(String pJson) {
		Message _Message = Message.obtain();
		_Message.what = WithDrawActivity.HANDLER_WITHDRAW_SUCCESS;
		try {
			JSONObject _JsonObject = new JSONObject(pJson);
			String msg = _JsonObject.optString("msg");
			// optString gives an empty string when "msg" is missing; if parsing throws, the bundle
			// has no "msg" entry at all.
			_Message.getData().putString("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent outside the try, so it goes out even when the JSON is malformed.
		mHandler.sendMessage(_Message);
	}

}
