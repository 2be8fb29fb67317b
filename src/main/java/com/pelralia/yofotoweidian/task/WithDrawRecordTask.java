/*
 * Requests withdrawal records, parses the total count and the record list from the JSON reply, and
 * hands both to the handler in one message's data bundle.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.WithDrawRecordActivity;
import com.pelralia.yofotoweidian.domain.WithDraw;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawRecordTask extends BaseTask {

	public WithDrawRecordTask(Handler pHandler, String pUrl,
			Map<String, String> pDataMap, boolean pPost) {
		mHandler = pHandler;
		mUrl = Constants.BASEURL + pUrl;
		mDataMap = pDataMap;
		mPost = pPost;
		mSign = SanShengMd5Util.sign(mDataMap, pUrl);
	}

	@Override
	protected void goNext(String pJson) {
		try {
			JSONObject _JsonObject = new JSONObject(pJson);
			// optInt yields 0 when "recTotal" is absent, and optJSONArray yields null when "list"
			// is absent or not an array.
			int rowCount = _JsonObject.optInt("recTotal");
			JSONArray _JsonArray = _JsonObject.optJSONArray("list");
			List<WithDraw> _WithDraws = WithDraw.getWithDraws(_JsonArray);
			Message _Message = Message.obtain();
			_Message.what = WithDrawRecordActivity.HANDLER_FRESH_LOAD_SUCCESS;
			// getData creates the bundle if the message has none, so the puts below land on the
			// message that is sent.
			Bundle _Bundle = _Message.getData();
			_Bundle.putSerializable("withDraws", (Serializable) _WithDraws);
			_Bundle.putInt("rowCount", rowCount);
			mHandler.sendMessage(_Message);
		} catch (JSONException e) {
			// On malformed JSON no message is sent, so the handler hears nothing for this request.
			e.printStackTrace();
		}

	}

}
