/*
 * One-button notice dialog: initDialog sets the content view, the message and the button listener,
 * and must run before showing.
 */
package com.pelralia.yofotoweidian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;

/**
 * 只有确定按钮的提示对话框，点击后关闭
 *
 */
public class TipDialog extends Dialog implements View.OnClickListener {

	private TextView mTipText;
	private TextView mConsumText;
	public TipDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void initDialog(String pTip) {
        setContentView(R.layout.dialog_tip);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        
        mTipText = (TextView) findViewById(R.id.tv_tip);
        mConsumText = (TextView) findViewById(R.id.btn_consumn);
        // Unlike ConsumnDialog, the tip is set unconditionally, so a null or empty tip clears the
        // text.
        mTipText.setText(pTip);
        mConsumText.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Any click on the bound button closes the dialog.
		dismiss();
	}
}
