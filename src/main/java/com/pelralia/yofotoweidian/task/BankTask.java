/*
 * Loads the bank list. BaseTask.run sends the signed request, and when the code is "0", goNext
 * turns the "list" array into Bank objects and sends them to BankActivity's handler under "banks".
 * Non-zero codes and faults reach that handler as what 2 and what 0.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.BankActivity;
import com.pelralia.yofotoweidian.domain.Bank;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankTask extends BaseTask {

    /**
     * The address used is BASEURL plus pUrl, but the signature covers only the map and pUrl. pPost
     * decides whether run POSTs the map or only GETs the address.
     */
    public BankTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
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
            // optJSONArray returns null, not an exception, when "list" is absent or not an array,
            // and that null is passed on to getBanks.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            List<Bank> banks = Bank.getBanks(jsonArray);
            Message message = Message.obtain();
            message.what = BankActivity.HANDLER_LOAD_DATA;
            Bundle data = message.getData();
            // The cast compiles because List is an interface; it succeeds only if the list from
            // getBanks is Serializable.
            data.putSerializable("banks", (Serializable) banks);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
