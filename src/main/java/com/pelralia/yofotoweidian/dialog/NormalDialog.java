/*
 * Progress dialog whose layout holds an animated image and a loading message. createDialog sets
 * the content view and must run before setTitile finds the message view.
 */
package com.pelralia.yofotoweidian.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.R;

/**
 * 日常使用的普通的进度条对话框
 * 
 *
 */
public class NormalDialog extends Dialog {

	private NormalDialog(Context context) {
		super(context);
	}
	public NormalDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public NormalDialog createDialog() {
		setContentView(R.layout.dialog_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
		return this;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Starts the frame animation on every focus change, once the window exists; the image's
		// background must be an AnimationDrawable or the cast throws.
		ImageView _ImageView= (ImageView) findViewById(R.id.diolog_progress_iv);
		AnimationDrawable animationDrawable = (AnimationDrawable) _ImageView.getBackground();
		animationDrawable.start();
	}
	public NormalDialog setTitile(String title){
		TextView textView = (TextView)findViewById(R.id.id_tv_loadingmsg);
		textView.setText(title);
		return this;
	}
}
