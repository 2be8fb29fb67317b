/*
 * Base for the app's activities: onCreate sets the layout, wires any R.id.back view to finish with
 * a fade, builds the progress dialog, then calls the subclass's initView and setListener in that
 * order. Background tasks report through mHandler, which sends what 0 to handlerRequest, what 2 to
 * handlerServer and every other value to the subclass's handleSuccess, on the thread that created
 * the activity. It also reports resume and pause to MobclickAgent.
 */
package com.pelralia.yofotoweidian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelralia.yofotoweidian.dialog.NormalDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	
	protected NormalDialog mNormalDialog;
	
	protected int requestNum = 0;
	
	/**
	 * Overriding dispatchMessage means a message's own callback is never run; routing is by what
	 * alone, so subclasses must not use 0 or 2 for their own messages.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				// request failure
				case 0:
					handlerRequest(msg);
				break;
				// server-side error code
				case 2:
					handlerServer(msg);
				break;
				default:
					handleSuccess(msg);
				break;
			}
		}
	};
	
	protected void handlerRequest(Message msg){
		// The task is expected to put its text under faultMsg; the dialog is closed so a failed
		// request does not leave it showing.
		String faultMsg = msg.getData().getString("faultMsg");
		Toast.makeText(BaseActivity.this,faultMsg, Toast.LENGTH_LONG).show();
		dismissDialog();
	}
	
	protected void handlerServer(Message msg){
		handleShow(msg.getData().getString("code"), msg.getData().getString("msg"));
	}
	
	protected abstract int getLayoutId();
	protected abstract void initView();
	protected abstract void setListener();
	protected abstract void handleSuccess(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// The dialog is built before initView because subclasses show it there when they start a
		// request.
		mNormalDialog = new NormalDialog(this,R.style.TourProgressDialog).createDialog();
		initView();
		setListener();
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is set so findViewById can see the back view; a subclass that
		// later sets its own click listener on that view replaces this one.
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
	
	protected void showToast(int resId){
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}
	
	public void dismissDialog(){
		if(mNormalDialog != null && mNormalDialog.isShowing()){
			mNormalDialog.dismiss();
		}
	}
	
	private void back(){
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
	
	/**
	 * code must be non-null: codes 6, 7 and 14 map to fixed string resources, and any other code
	 * shows the server's msg as given.
	 */
	public void handleShow(String code,String msg){
		dismissDialog();
		if(code.equals("6")){
			showToast(R.string.tip_name_pwd_error);		
		}else if(code.equals("7")){
			showToast(R.string.tip_please_open_weidian);
		}else if(code.equals("14")){
			showToast(R.string.tip_beyond_withdraw_num_of_day);
		} else {
			showToast(msg);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity is finished here and the event still goes on to the default handling, whose
		// result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPause(this);  
	}
}
