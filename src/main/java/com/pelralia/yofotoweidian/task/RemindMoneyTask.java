/*
 * Fetches the wallet balance. On a zero code, goNext reads "remainder" and sends it as a double
 * with HANDLER_GET_REMIND_MONEY to MyWalletActivity's handler.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.MyWalletActivity;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询电子钱包余额
 */
public class RemindMoneyTask extends BaseTask {

    /**
     * Signs the map with pUrl before BASEURL is prefixed.
     */
    public RemindMoneyTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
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
            // getDouble throws when "remainder" is missing or not numeric, and that case is caught
            // below.
            double remainder = jsonObject.getDouble("remainder");
            Message message = Message.obtain();
            message.what = MyWalletActivity.HANDLER_GET_REMIND_MONEY;
            message.getData().putDouble("remainder", remainder);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reports the failure as what 0 with the same text BaseTask uses for a JSONException,
            // so the handler sees it like any other fault.
            goFault("Json\u89e3\u6790\u9519\u8bef");
        }
    }

}
