/*
 * Changes the payment password: getData checks the three fields and, if they pass, a ChangePayTask
 * sends appPwd, newPwd and the user's uaid on a new thread. Success arrives as message 3 and
 * finishes with hasPay 1; the back view and back key finish with hasPay 0, both under result code
 * 1001.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.task.ChangePayTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ChangePayActivity extends BaseActivity implements View.OnClickListener {
	
	public static final int RESULT_CHANGE_PAY_ACTIVITY = 1001;
	public static final int HANDLER_CHANGE_PAY_ACTIVITY_RESULT = 3;
	
	private EditText mLoginEdit,mChangePayEdit,mReChangePayEdit;
	private Button mSubmitBtn;
	private LinearLayout back;
	
	private ChangePayTask mChangePayTask;

	@Override
	protected void handleSuccess(Message msg) {
		if(msg.what == HANDLER_CHANGE_PAY_ACTIVITY_RESULT){//支付密码修改成功
			showToast(R.string.tip_pay_ped_set_success);
			setResultWithActivity(1);
			dismissDialog();
		}
	}
	
	private void setResultWithActivity(int flag){
		Intent _Intent = new Intent();
		_Intent.putExtra("hasPay", flag);
		setResult(RESULT_CHANGE_PAY_ACTIVITY, _Intent);
		finish();
	}

	@Override
	protected void initView() {
		((TextView)findViewById(R.id.title)).setText(R.string.title_activity_change_pay);
		mLoginEdit = (EditText)findViewById(R.id.et_login_pwd);
		mChangePayEdit = (EditText)findViewById(R.id.et_change_pay_pwd);
		mReChangePayEdit = (EditText)findViewById(R.id.et_re_change_pay_pwd);
		mSubmitBtn = (Button)findViewById(R.id.btn_change_pay_submit);
		back = (LinearLayout)findViewById(R.id.back);
	}

	@Override
	protected void setListener() {
		mSubmitBtn.setOnClickListener(this);
		// This replaces the listener BaseActivity put on the same view, so going back this way
		// also sets a result.
		back.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_pay;
	}

	@Override
	public void onClick(View v) {
		if(v == mSubmitBtn){
			Map<String,String> _Map = getData();
			if(_Map != null){
				mChangePayTask = new ChangePayTask(mHandler,Constants.URL_CHANGE_PAYPWD,_Map,true);
				// Failed replies come back as what 0 or 2 and are handled in BaseActivity, which
				// closes the dialog.
				new Thread(mChangePayTask).start();
				mNormalDialog.show();
			}
		} else if(v == back){
			setResultWithActivity(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// setResultWithActivity already finishes; the event still reaches
			// BaseActivity.onKeyDown, which calls finish and the fade transition as well.
			setResultWithActivity(0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns null after a toast when a check fails; checks run in order and stop at the first
	 * failure. Values are trimmed first, so a new password of 5 characters, or of 6 where the last
	 * is a space, is rejected as too short.
	 */
	private Map<String, String> getData() {
		String appPwd = mLoginEdit.getText().toString().trim();
		String newPwd = mChangePayEdit.getText().toString().trim();
		String reNewPwd = mReChangePayEdit.getText().toString().trim();
		Map<String, String> _Map = null;
		if(TextUtils.isEmpty(appPwd)){
			showToast("\u767b\u5f55\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		} else if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)){
			showToast("\u652f\u4ed8\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		} else if(newPwd.length() < 6){
			showToast("\u652f\u4ed8\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d");
		} else if (!newPwd.equals(reNewPwd)) {
			showToast("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4");
		} else {
			_Map = new HashMap<String, String>();
			_Map.put("appPwd", appPwd);
			_Map.put("newPwd", newPwd);
			User user = SanShengSystem.getInstance().getUser();
			if(user != null){
				_Map.put("uaid", user.getUaid());
			}else{
				_Map = null;
			}
		}
		return _Map;
	}
}
