package com.pelralia.yofotoweidian.task;

import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.util.VideoUrlConvertUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 转换Url
 */
public class ConverUrlTask implements Runnable{

    private Handler mHandler;
    
    private String mUrl;
    
    public ConverUrlTask(Handler pHandler, String pUrl){
        mHandler = pHandler;
        mUrl = pUrl;
    }
    
    @Override
    public void run() {
        String[] _Srcs = StringUtils.substringsBetween(mUrl, "src=\"", "\"></script>");
        // A script without a src gives no address, which is not supported either.
        mUrl = _Srcs == null ? "" : _Srcs[0];
        if(!mUrl.startsWith("http:")){
            mHandler.sendEmptyMessage(4);
            return;
        }
        try {
            mUrl = VideoUrlConvertUtil.convert(mUrl);
            Message message = Message.obtain();
            message.what = 3;
            message.getData().putString("content", mUrl);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(4);
        }
    }

}
