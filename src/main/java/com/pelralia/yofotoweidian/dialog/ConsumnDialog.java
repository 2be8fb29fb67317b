/*
 * Confirm/cancel dialog that forwards each button click to an IConsumnListener without dismissing
 * itself. initDialog must run before showing, since it sets the content view and binds the
 * buttons.
 */
package com.pelralia.yofotoweidian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;

/**
 * 包含确定 和取消的对话框
 *
 */
public class ConsumnDialog extends Dialog implements View.OnClickListener {

	private TextView mTipText;
	private TextView mConsumText;
	private TextView mCancelText;
	private IConsumnListener mConsumnListener;
	public ConsumnDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void initDialog(String pTip) {
        setContentView(R.layout.dialog_consumn);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        
        mTipText = (TextView) findViewById(R.id.tv_tip);
        mConsumText = (TextView) findViewById(R.id.btn_consumn);
        mCancelText = (TextView) findViewById(R.id.btn_cancel);
        // A null or empty tip keeps the layout's own text.
        if (pTip != null && !pTip.equals("")) {
            mTipText.setText(pTip);
        }
        mConsumText.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Compares view references, so only the two bound buttons react; dismissing is left to the
		// listener.
		if(v == mConsumText) {
			// With no listener set, clicks do nothing.
			if(null != mConsumnListener) {
				mConsumnListener.consumn();
			}
		}else if(v == mCancelText) {
			if(null != mConsumnListener) {
				mConsumnListener.cancel();
			}
		}
	}
	public void setConsumnListener(IConsumnListener pConsumnListener) {
		this.mConsumnListener = pConsumnListener;
	}
	/**
	 * Receives the click of btn_consumn through consumn and the click of btn_cancel through
	 * cancel.
	 */
	public interface IConsumnListener {
		public void cancel();
		public void consumn();
	}
}
