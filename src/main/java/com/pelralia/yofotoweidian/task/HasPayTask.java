/*
 * Checks payment-password state for MyWalletActivity. A zero-code reply sends HANDLER_HAS_PAY with
 * the code, and other codes reach the handler as what 2 through goTip.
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
 * 是否已设置支付密码
 */
public class HasPayTask extends BaseTask {

    /**
     * The signature is made from the map and the bare pUrl.
     */
    public HasPayTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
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
            // goNext runs only for code "0", so the value forwarded here is always "0"; any other
            // answer arrives as what 2.
            String code = jsonObject.optString("code");
            Message message = Message.obtain();
            message.what = MyWalletActivity.HANDLER_HAS_PAY;
            message.getData().putString("code", code);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
