/*
 * Pulls a video address out of a script snippet and converts it, off the main thread. It takes the
 * src of the first script tag and requires it to start with "http:". It then passes it to
 * VideoUrlConvertUtil and sends the result under "content" with HANDLER_VIDEO_URL_SUCCESS; every
 * other outcome sends HANDLER_VIDEO_URL_ERROR. Unlike the BaseTask tasks, it does no signing and
 * no code check.
 */
package com.pelralia.yofotoweidian.task;

import android.os.Handler;
import android.os.Message;

import com.pelralia.yofotoweidian.VideoActivity;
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
        // An "https:" address also fails this check and takes the error path.
        if(!mUrl.startsWith("http:")){
            mHandler.sendEmptyMessage(VideoActivity.HANDLER_VIDEO_URL_ERROR);
            return;
        }
        try {
            mUrl = VideoUrlConvertUtil.convert(mUrl);
            Message message = Message.obtain();
            message.what = VideoActivity.HANDLER_VIDEO_URL_SUCCESS;
            message.getData().putString("content", mUrl);
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(VideoActivity.HANDLER_VIDEO_URL_ERROR);
        }
    }

}
