/*
 * Holds the request logic shared by the network tasks. Each subclass constructor sets the handler,
 * address, data map, signature and POST flag, and the task then runs on a background thread. run
 * attaches the signature, sends the request and reads "code" and "msg". Code "0" goes to the
 * subclass's goNext, any other code to goTip (what 2), and the listed network or parse exceptions
 * to goFault (what 0), so results reach the UI only as Messages on mHandler.
 */
package com.pelralia.yofotoweidian.task;

import android.net.ParseException;
import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.util.NetUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask implements Runnable{
    
    protected Handler mHandler;
    protected String mUrl; 
    protected Map<String, String> mDataMap; 
    protected String mSign;
    protected String mResult;
    protected String mFaultMsg;
    protected boolean mPost = false;
    
    @Override
    public void run() {
        try {
            // Writes into the caller's map, so the map must be mutable. A rerun overwrites the key
            // instead of adding a second one.
            mDataMap.put("sign", mSign);
            if(mPost){
                mResult = NetUtils.sendPost(mUrl, mDataMap);
            }else{
                // The GET branch passes only mUrl, so neither the map nor the sign is sent on that
                // path.
                mResult = NetUtils.sendGet(mUrl);
            }
            JSONObject jsonObject = new JSONObject(mResult);
            // optString yields "" for a missing key. A body such as {"msg":"x"} therefore counts
            // as non-zero and goes to goTip("", "x").
            String code = jsonObject.optString("code");
            String msg  = jsonObject.optString("msg");
            if(!code.equals("0")){
                goTip(code, msg);
            }else{
                goNext(mResult);
            }
        } catch (ConnectException e) {
            mFaultMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            e.printStackTrace();
            goFault(mFaultMsg);
        } catch (ConnectTimeoutException e) {
            mFaultMsg = "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
            e.printStackTrace();
            goFault(mFaultMsg);
        } catch (ParseException e) {
            mFaultMsg = "\u89e3\u6790\u9519\u8bef";
            e.printStackTrace();
            goFault(mFaultMsg);
        } catch (JSONException e) {
            mFaultMsg = "Json\u89e3\u6790\u9519\u8bef";
            e.printStackTrace();
            goFault(mFaultMsg);
        } catch (IOException e) {
            mFaultMsg = "\u7f51\u7edc\u6709\u9519\u8bef";
            e.printStackTrace();
            goFault(mFaultMsg);
        }
    }
    
    /**
     * Called only when the code is "0", with the raw body; each subclass parses it and sends its
     * own message.
     */
    protected abstract void goNext(String pJson);
    
    /**
     * Sends what 0 with the text under "faultMsg"; the parameter shadows the field of the same
     * name.
     */
    protected void goFault(String mFaultMsg) {
        Message message = Message.obtain();
        message.what = 0;
        message.getData().putString("faultMsg", mFaultMsg);
        mHandler.sendMessage(message);
    }
    
    /**
     * Sends what 2 with the server's code and message under "code" and "msg".
     */
    protected void goTip(String code, String msg){
        Message message = Message.obtain();
        message.what = 2;
        message.getData().putString("code", code);
        message.getData().putString("msg", msg);
        mHandler.sendMessage(message);
    }
}
