/*
 * Performs the login request for FragmentLogin. On a zero code, goNext builds a User from the
 * whole reply body and sends it under "user" with HANDLER_LOGIN_SUCCESS. Non-zero codes and faults
 * go to the same handler as what 2 and what 0.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.fragment.FragmentLogin;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends BaseTask {

    /**
     * Signs the map, which then holds name, pwd and types, together with the bare pUrl.
     */
    public LoginTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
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
            // Parses the whole top-level object, the one that also holds "code" and "msg".
            User user = User.getUser(jsonObject);
            Message message = Message.obtain();
            message.what = FragmentLogin.HANDLER_LOGIN_SUCCESS;
            message.getData().putSerializable("user", user);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
