/*
 * Loads the city list. After a zero code from BaseTask, goNext parses the "list" array into City
 * objects and sends them to CityActivity's handler under "citys". Other codes and faults arrive
 * there through goTip and goFault.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.CityActivity;
import com.pelralia.yofotoweidian.domain.City;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityTask extends BaseTask {

    /**
     * Signs the map with the bare pUrl, while requests go to BASEURL plus pUrl.
     */
    public CityTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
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
            // A missing or non-array "list" gives null here instead of an exception, and that null
            // reaches getCitys.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            List<City> citys = City.getCitys(jsonArray);
            Message message = Message.obtain();
            message.what = CityActivity.HANDLER_CITY_DATA;
            Bundle data = message.getData();
            // The cast succeeds only if getCitys returns a Serializable list.
            data.putSerializable("citys", (Serializable) citys);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
