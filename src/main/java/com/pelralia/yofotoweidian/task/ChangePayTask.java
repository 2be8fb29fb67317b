/*
 * Sends a payment-change request. On code "0" it only signals HANDLER_CHANGE_PAY_ACTIVITY_RESULT
 * with no data, and other codes and faults go through BaseTask. updateData lets the same task
 * carry new data.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Handler;

import com.pelralia.yofotoweidian.ChangePayActivity;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.util.Map;

public class ChangePayTask extends BaseTask {

    public ChangePayTask(Handler pHandler, String pUrl, Map<String, String> pDataMap,
            boolean pPost) {
        mHandler = pHandler;
        mUrl = Constants.BASEURL + pUrl;
        mDataMap = pDataMap;
        mPost = pPost;
        mSign = SanShengMd5Util.sign(pDataMap, pUrl);
    }
    
    /**
     * Replaces the map and signs it again; it has to be called before the task is next run on a
     * thread. Example: with pUrl "setPay", mUrl ends in "/setPay" and the substring is "setPay".
     * That matches the constructor only when pUrl contains no "/".
     */
    public void updateData(Map<String, String> pMap){
        mDataMap = pMap;
        // Signed with the method, the part of the address after its last "/", as in the constructor.
        mSign = SanShengMd5Util.sign(pMap, mUrl.substring(mUrl.lastIndexOf('/') + 1));
    }

    @Override
    protected void goNext(String pJson) {
        mHandler.sendEmptyMessage(ChangePayActivity.HANDLER_CHANGE_PAY_ACTIVITY_RESULT);
    }
}
