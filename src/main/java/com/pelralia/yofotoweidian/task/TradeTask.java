/*
 * Loads a page of wallet trades. On a zero code, goNext sends MyWalletActivity's handler the
 * parsed "list" under "trades" and "recTotal" under "rowCount" with HANDLER_FRESH_LOAD_SUCCESS.
 * Other codes and faults come through BaseTask.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.MyWalletActivity;
import com.pelralia.yofotoweidian.domain.Trade;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeTask extends BaseTask {

    /**
     * The sign covers the map and pUrl, while requests go to BASEURL plus pUrl.
     */
    public TradeTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
            boolean pPost) {
        mHandler = pHandler;
        mUrl = Constants.BASEURL + pUrl;
        mDataMap = pDataMap;
        mPost = pPost;
        mSign = SanShengMd5Util.sign(pDataMap, pUrl);
    }

    @Override
    protected void goNext(String pJson) {
        try {
            JSONObject jsonObject = new JSONObject(pJson);
            // optInt gives 0 when "recTotal" is missing.
            int rowCount = jsonObject.optInt("recTotal");
            // A missing "list" reaches getTrades as null.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            List<Trade> trades = Trade.getTrades(jsonArray);
            Message message = Message.obtain();
            message.what = MyWalletActivity.HANDLER_FRESH_LOAD_SUCCESS;
            Bundle data = message.getData();
            // The cast succeeds only if getTrades returns a Serializable list.
            data.putSerializable("trades", (Serializable) trades);
            data.putInt("rowCount", rowCount);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
