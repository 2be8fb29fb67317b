/*
 * Gives fragment screens the same layout and back-button setup as BaseActivity, without a message
 * handler or analytics calls. Here the progress dialog is made inside setContentView, so it exists
 * before initView runs, and every later setContentView call replaces it with a new one.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelralia.yofotoweidian.dialog.NormalDialog;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	protected NormalDialog mNormalDialog;
	
	protected abstract int getLayoutId();
	protected abstract void initView();
	protected abstract void setListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initView();
		setListener();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mNormalDialog = new NormalDialog(this,R.style.TourProgressDialog).createDialog();
		back();
	}
	
	protected void openActivity(Class clazz){
		Intent intent = new Intent(this,clazz);
		startActivity(intent);
	}
	
	protected void openActivity(Intent pIntent){
		startActivity(pIntent);
	}
	
	protected void openActivity(Intent pIntent,int pRequestCode){
		startActivityForResult(pIntent, pRequestCode);
	}
	
	protected void showToast(String pMessage){
		Toast.makeText(this, pMessage, Toast.LENGTH_LONG).show();
	}
	
	public void dismissDialog(){
		if(mNormalDialog != null && mNormalDialog.isShowing()){
			mNormalDialog.dismiss();
		}
	}
	
	private void back(){
		// Only a LinearLayout with id back is wired; a layout without it gets no back listener.
		LinearLayout back = (LinearLayout)findViewById(R.id.back);
		if(back != null){
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
		}
	}
}
