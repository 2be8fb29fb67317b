/*
 * Shows server replies as long toasts, mapping two known error codes to localized strings and
 * otherwise showing the server's own text.
 */
package com.pelralia.yofotoweidian.util;

import android.content.Context;
import android.widget.Toast;

import com.pelralia.yofotoweidian.R;

public class HandleMsg {
	
	private Context mContext;
	
	public HandleMsg(Context pContext) {
		mContext = pContext;
	}
	
	/**
	 * code must be non-null; "6" and "7" use string resources, and any other code shows msg as
	 * sent.
	 */
	public void handleServer(String code, String msg) {
		if (code.equals("6")) {
			showMsg(R.string.tip_name_pwd_error);
		} else if (code.equals("7")) {
			showMsg(R.string.tip_please_open_weidian);
		} else {
			showMsg(msg);
		}
	}
	
	/**
	 * 当Android客户端检测到错误,作出的反应
	 */
	public static void handlerAndroid(String code, String msg) {
		
	}
	
	public void showMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	
	public void showMsg(int resId) {
		Toast.makeText(mContext, mContext.getResources().getText(resId), Toast.LENGTH_LONG).show();
	}
}
