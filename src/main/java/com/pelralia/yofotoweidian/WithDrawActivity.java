/*
 * Collects a bank withdrawal request and sends it to the server on a background thread. The bank
 * and city are chosen in BankActivity and CityActivity, and onActivityResult stores and shows what
 * comes back. The withdraw button runs dataIsEmpty, which checks the form against the balance from
 * the launching intent and builds the request parameters. withDraw then starts a WithDrawTask with
 * those parameters and hands it mHandler. handleSuccess shows the returned message and closes the
 * progress dialog that withDraw opened.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.yofotoweidian.domain.Bank;
import com.pelralia.yofotoweidian.domain.City;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.task.WithDrawTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户提现
 */
public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

	private EditText mNameEdit; // 提现银行账户名
	private EditText mBankNumEdit; // 提现银行卡号
	private LinearLayout mBankLinear; // 选择提现银行
	private TextView mBankNameNoSelectText; // 未选择银行提示
	private TextView mBankNameSelectedText; // 已经选择银行提示
	private LinearLayout mCityLinear; // 选择城市
	private TextView mCityNameNoSelectText; // 未选择城市提示
	private TextView mCityNameSelectedText; // 选择城市提示
	private EditText mMoneyEdit; // 提现金额
	private EditText mPayPwdEdit; // 提现密码
	private Button mWithDrawBtn; // 提现按钮

	private Thread mWithDrawProxy; // 提现代理
	private WithDrawTask mWithDrawTask; // 提现TASK

	private City mCity; // 城市
	private City mProvince; // 省
	private Bank mBank; // 提现银行
	/**
	 * Read from the "reminder" intent extra and 0 when it is missing. With 0, every amount fails
	 * the balance check, since any amount that reaches that check is at least 100.
	 */
	private double reminder; // 余额

	public static final int HANDLER_WITHDRAW_SUCCESS = 1;

	public static final int REQUEST_CODE_BANK_SELECT = 1000; // 选择提现银行
	public static final int REQUEST_CODE_CITY_SELECT = 2000; // 地址选择

	@Override
	protected int getLayoutId() {
		return R.layout.activity_with_draw;
	}

	@Override
	protected void handleSuccess(Message msg) {
		// Shows the text stored under "msg" and closes the progress dialog shown in withDraw;
		// other message codes are ignored.
		switch (msg.what) {
		case HANDLER_WITHDRAW_SUCCESS:

			String reason = msg.getData().getString("msg");
			showToast(reason);
			dismissDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// 设置提示文字
		setTipText();
		// 初始化余额
		reminder = getIntent().getDoubleExtra("reminder", 0);

		TextView topBarText = (TextView) findViewById(R.id.title);
		topBarText.setText(R.string.mywallet_withdraw);

		mBankNameNoSelectText = (TextView) findViewById(R.id.tv_bank_name_no_select);
		mBankNameSelectedText = (TextView) findViewById(R.id.tv_bank_name_select);
		mCityNameNoSelectText = (TextView) findViewById(R.id.tv_city_name_no_select);
		mCityNameSelectedText = (TextView) findViewById(R.id.tv_city_name_select);
	}

	/**
	 * 设置提示文字
	 */
	private void setTipText() {

		TextView tipText = (TextView) findViewById(R.id.tv_tip);
		SpannableStringBuilder spBuilder = new SpannableStringBuilder(getResources().getString(R.string.withdraw_tip));

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// Colors the characters from index 8 up to, but not including, 14 of the withdraw_tip
		// string red. The offsets are fixed, so that string must be at least 14 characters long or
		// setSpan throws.
		spBuilder.setSpan(colorSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tipText.setText(spBuilder);

		// The form fields are bound here, and initView calls this first. setListener and
		// dataIsEmpty use these fields, so they must be bound before either runs.
		mNameEdit = (EditText) findViewById(R.id.et_name);
		mBankNumEdit = (EditText) findViewById(R.id.et_bank_num);
		mBankLinear = (LinearLayout) findViewById(R.id.ll_bank_select);
		mCityLinear = (LinearLayout) findViewById(R.id.ll_city_select);
		mMoneyEdit = (EditText) findViewById(R.id.et_money);
		mPayPwdEdit = (EditText) findViewById(R.id.et_pay_pwd);
		mWithDrawBtn = (Button) findViewById(R.id.btn_withdraw);
	}

	@Override
	protected void setListener() {

		mWithDrawBtn.setOnClickListener(this);
		mBankLinear.setOnClickListener(this);
		mCityLinear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// Withdraw validates first and sends only when a non-empty parameter map comes back. The
		// two rows open pickers whose results come back to onActivityResult under the request
		// codes given here.
		if (v == mWithDrawBtn) {

			Map<String, String> map = dataIsEmpty();
			if (map != null && !map.isEmpty()) {

				withDraw(map);
			}
		} else if (v == mBankLinear) {

			intent.setClass(this, BankActivity.class);
			openActivity(intent, REQUEST_CODE_BANK_SELECT);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else if (v == mCityLinear) {

			intent.setClass(this, CityActivity.class);
			openActivity(intent, REQUEST_CODE_CITY_SELECT);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * 数据合法性验证
	 * 
	 * @return 提现参数，验证不通过时为null
	 */
	private Map<String, String> dataIsEmpty() {

		String name = mNameEdit.getText().toString().trim();
		String bankNum = mBankNumEdit.getText().toString().trim();
		String bankName = mBankNameSelectedText.getText().toString().trim();
		String cityName = mCityNameSelectedText.getText().toString().trim();
		String money = mMoneyEdit.getText().toString().trim();
		String payPwd = mPayPwdEdit.getText().toString().trim();

		Map<String, String> map = null;

		// Checks run in order and stop at the first failure, each with its own toast. Bank and
		// city are checked through the labels that onActivityResult fills. The number checks come
		// after the empty and lone-point checks, so parseDouble never sees an empty string.
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.tip_name_not_null);
		} else if (TextUtils.isEmpty(bankNum)) {
			showToast(R.string.tip_bank_num_not_null);
		} else if (TextUtils.isEmpty(bankName)) {
			showToast(R.string.tip_please_select_bank);
		} else if (TextUtils.isEmpty(cityName)) {
			showToast(R.string.tip_please_select_city);
		} else if (TextUtils.isEmpty(money) || money.equals(".")) {
			// A lone decimal point, which the decimal keyboard lets through, is no amount either.
			showToast(R.string.tip_input_money);
		} else if (TextUtils.isEmpty(payPwd)) {
			showToast(R.string.tip_input_pay_pwd);
		} else if (Double.parseDouble(money) < 100) {
			showToast(R.string.tip_withdraw_must_more_than_100);
		} else if (Double.parseDouble(money) > reminder) {
			showToast(R.string.tip_beyond_money);
		} else if (money.indexOf(".") != -1 && money.substring((money.indexOf(".") + 1)).length() > 2) {
			showToast(R.string.tip_money_less_than_fen);
		} else {

			// 组织参数
			map = new HashMap<String, String>();
			// With no logged-in user the map is set back to null without a toast, and onClick then
			// sends nothing.
			User user = SanShengSystem.getInstance().getUser();

			if (user == null) {
				map = null;
			} else {
				map.put("uaid", user.getUaid());
				map.put("fees", money);
				// The bank code comes from the Bank stored by onActivityResult. The province and
				// city codes both come from the stored city, the province code through its parent
				// id.
				map.put("bankCode", String.valueOf(mBank.getBankCode()));
				map.put("bankName", bankName);
				map.put("bankNo", bankNum);
				map.put("bankUserName", name);
				map.put("payPwd", payPwd);
				map.put("provinceCode", mCity.getParentId());
				map.put("cityCode", mCity.getId());
			}
		}

		return map;
	}

	/**
	 * 提现
	 */
	private void withDraw(Map<String, String> pMap) {
		// The task runs on its own thread, so the request stays off the UI thread. The dialog
		// shown below stays up until handleSuccess dismisses it on the success message.
		mWithDrawTask = new WithDrawTask(mHandler, Constants.URL_WITHDRAW, pMap, true);

		mWithDrawProxy = new Thread(mWithDrawTask);
		mWithDrawProxy.start();

		mNormalDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The pickers answer with their select code on a selection; any other code leaves the
		// current choice as it is.
		if (requestCode == REQUEST_CODE_BANK_SELECT && resultCode == BankActivity.RESULT_CODE_BANK_SELECT) {

			// Shows the picked bank's name in the selected label and hides the placeholder.
			// dataIsEmpty later checks that label's text and sends it as bankName.
			mBank = (Bank) data.getSerializableExtra("bank");
			mBankNameNoSelectText.setVisibility(View.GONE);
			mBankNameSelectedText.setVisibility(View.VISIBLE);
			mBankNameSelectedText.setText(mBank.getBankName());
		} else if (requestCode == REQUEST_CODE_CITY_SELECT && resultCode == CityActivity.RESULT_CODE_CITY_SELECT) {

			mCity = (City) data.getSerializableExtra("city");
			mProvince = (City) data.getSerializableExtra("province");
			mCityNameNoSelectText.setVisibility(View.GONE);
			mCityNameSelectedText.setVisibility(View.VISIBLE);
			// The province is used only in this label, which joins the province and city names
			// with a space; dataIsEmpty checks this text.
			mCityNameSelectedText.setText(mProvince.getName() + " " + mCity.getName());
		}
	}
}
