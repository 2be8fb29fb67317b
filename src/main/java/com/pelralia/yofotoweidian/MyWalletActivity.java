/*
 * Shows the signed-in user's wallet: the remaining balance, a paged list of transaction records
 * with pull-to-refresh and load-more, and buttons for withdrawing and for the withdrawal records.
 * Each request runs as a task on a new thread and answers through mHandler, whose results arrive
 * in handleSuccess, handlerRequest or handlerServer and are split by the message's what code.
 * mPageUtil.mListState records which kind of list load is running and decides whether a page
 * replaces or extends the list and which XListView animation is stopped. Withdrawing first asks
 * the server whether a pay password exists, then opens either the withdraw screen or a dialog that
 * leads to the password setup screen.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterWalletTransactionRecord;
import com.pelralia.yofotoweidian.dialog.ConsumnDialog;
import com.pelralia.yofotoweidian.domain.Trade;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.task.HasPayTask;
import com.pelralia.yofotoweidian.task.RemindMoneyTask;
import com.pelralia.yofotoweidian.task.TradeTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.PageUtil;
import com.pelralia.yofotoweidian.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	protected static final String TAG = "MyWalletActivity";
	/**
	 * Counts successful replies of any kind; the loading dialog closes once it reaches two, which
	 * covers the first transaction page from initView plus the balance from onResume.
	 */
	public int mThreadCount = 0;
	public static final int REQUEST_CHANGE_PAY_ACTIVITY = 1000;
	private List<Trade> mTrades;
	private AdapterWalletTransactionRecord mAdapter;
	private Button mWithdrawBtn;
	private Button mWithdrawRecordBtn;
	private TextView mReminderText;
	/**
	 * Last balance from the server; it is passed to the withdraw screen and copied into the cached
	 * user's fees.
	 */
	private double reminder;
	private TradeTask mTradeTask;
	private Thread mTradeProxy;
	private RemindMoneyTask mRemindMoneyTask;
	private Thread mRemindProxy;
	private HasPayTask mHasPayTask;
	private PageUtil mPageUtil;
	private ConsumnDialog mConsumnDialog;
	private XListView mXListView;
	public static final int HANDLER_FRESH_LOAD_SUCCESS = 1;
	public static final int HANDLER_GET_REMIND_MONEY = 3;
	public static final int HANDLER_HAS_PAY = 4;
	public static final int HANDLER_CHANGE_PAY = 5;
	
	@Override
	protected void handleSuccess(Message msg) {
		// Incremented before the switch, so every success type, including change-pay and unknown
		// codes, counts toward the dialog-closing threshold.
		mThreadCount ++;
		switch (msg.what) {
		case HANDLER_GET_REMIND_MONEY:
			reminder = msg.getData().getDouble("remainder");
			// Shown with two decimals, so a balance of 12.5 reads "12.50".
			mReminderText.setText(String.format("%.2f", reminder));
			User user = SanShengSystem.getInstance().getUser();
			if(user != null){
				user.setFees(reminder);
			}
			else{
				// With no cached user the method returns here and skips the dialog checks below.
				return;
			}
			break;
		case HANDLER_FRESH_LOAD_SUCCESS:
			HandlerDividePage(msg);// 分页请求
			break;
		case HANDLER_HAS_PAY:
			Bundle data = msg.getData();
			final String code = data.getString("code");
			HandlerHasPay(code);
			dismissDialog();
			break;
		case HANDLER_CHANGE_PAY:
			break;
		default:
			break;
		}
		
		// Load-more replies close the dialog whatever the counter says.
		if(mPageUtil.mListState == 1){
			dismissDialog();
		}
		
		// Example: the transactions arrive (count 1, dialog stays), then the balance arrives
		// (count 2) and the dialog closes; every later success also passes this check.
		if(mThreadCount >= 2){
			dismissDialog();
		}
	}
	
	@Override
	protected void handlerRequest(Message msg) {
		// After the base handling, the pull animation of whichever load was running is stopped so
		// the list is not left in its refreshing or loading state.
		super.handlerRequest(msg);
		if(mPageUtil.mListState == 0){
			mXListView.stopRefresh();
		}
		else if(mPageUtil.mListState == 1){
			mXListView.stopLoadMore();
		}
	}
	
	@Override
	protected void handlerServer(Message msg) {
		Bundle data = msg.getData();
		String code = data.getString("code");
		// Code "22" means no pay password is set yet, so it takes the dialog that offers to set one
		// instead of the default server error handling.
		if(code.equals("22")){
			dismissDialog();
			HandlerHasNotPay();
		}
		else{
			super.handlerServer(msg);
			if(mPageUtil.mListState == 0){
				mXListView.stopRefresh();
			}
			else if(mPageUtil.mListState == 1){
				mXListView.stopLoadMore();
			}
		}
	}
	
	/**
	 * 未设置过支付密码，先跳转去设置支付密码
	 */
	private void HandlerHasNotPay() {
		// The dialog is built once and reused on later calls; its confirm button opens the
		// pay-password screen for a result, which onActivityResult reads.
		if(mConsumnDialog == null){
			mConsumnDialog = new ConsumnDialog(this, R.style.dialog);
			mConsumnDialog.initDialog(null);
			mConsumnDialog.setConsumnListener(new ConsumnDialog.IConsumnListener() {

				@Override
				public void consumn() {
					mConsumnDialog.dismiss();
					Intent intent = new Intent(MyWalletActivity.this,ChangePayActivity.class);
					openActivity(intent,REQUEST_CHANGE_PAY_ACTIVITY);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

				@Override
				public void cancel() {
					mConsumnDialog.dismiss();
				}
			});
		}
		mConsumnDialog.show();
	}
	
	/**
	 * 对分页数据列表进行处理
	 * @param msg
	 */
	private void HandlerDividePage(Message msg) {
		Bundle data = msg.getData();
		List<Trade> trades = (List<Trade>) data.getSerializable("trades");
		if(trades != null){
			// A refresh (0) or the first load (-1) replaces the list and resets to page 1; a
			// load-more (1) appends and advances the page only here, so a failed load-more leaves
			// the page number unchanged and the next pull asks for the same page again.
			if(mPageUtil.mListState == 0 || mPageUtil.mListState == -1){
				mPageUtil.setPageNow(1);
				mTrades = trades;
				mXListView.stopRefresh();
			}
			else if(mPageUtil.mListState == 1){
				int pageNow = mPageUtil.getPageNow();
				mPageUtil.setPageNow(pageNow + 1);
				mTrades.addAll(trades);
				mXListView.stopLoadMore();
			}
			mAdapter.setList(mTrades);
			mAdapter.notifyDataSetChanged();
		}
		else{
			// With no list in the reply only the animation is stopped; rowCount is still read
			// below.
			if(mPageUtil.mListState == 0){
				mXListView.stopRefresh();
			}
			else if(mPageUtil.mListState == 1){
				mXListView.stopLoadMore();
			}
		}
		// Total record count reported by the server; Bundle.getInt yields 0 when the key is
		// absent.
		int rowCount = data.getInt("rowCount");
		setLoadMore(rowCount);
	}
	
	/**
	 * 判断页面是否加载更多
	 * @param rowCount(记录总数)
	 */
	private void setLoadMore(int rowCount){
		// Load-more stays enabled only while the page count exceeds the current page; for example,
		// if setPageCount gives 3 while page 2 is current, pulling up stays on, and once page 3
		// arrives it is switched off.
		int pageCount = mPageUtil.setPageCount(rowCount, mPageUtil.getPageSize());
		if(pageCount > mPageUtil.getPageNow()){
			mXListView.setPullLoadEnable(true);
		}
		else{
			mXListView.setPullLoadEnable(false);
		}
	}
	
	private void HandlerHasPay(final String code) {
		// Reaching here means the server reported an existing pay password, so the cached user is
		// marked before opening the withdraw screen.
		setUserHasPayPwd(1);
		Intent intent = new Intent();
		intent.setClass(MyWalletActivity.this, WithDrawActivity.class);
		// The balance goes to the withdraw screen under the "reminder" extra.
		intent.putExtra("reminder", reminder);
		openActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_wallet;
	}
	
	@Override
	protected void initView() {
		mPageUtil = new PageUtil(10,1);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.main_mywallet);
		mWithdrawBtn = (Button) findViewById(R.id.btn_withdraw);
		mWithdrawRecordBtn = (Button) findViewById(R.id.btn_withdraw_record);
		mReminderText = (TextView) findViewById(R.id.tv_reminder);
		mXListView = (XListView) findViewById(R.id.xListView1);
		mTrades = new ArrayList<Trade>();
		mAdapter = new AdapterWalletTransactionRecord(mTrades, this);
		mXListView.setAdapter(mAdapter);
		// The first page is requested here, while the balance is requested from onResume, so the
		// balance is fetched again each time the screen returns to the foreground.
		loadData(mPageUtil.getPageNow());
		
		//设置超时关闭
		Handler handler = new Handler();
		// After eight seconds the dialog is dismissed whether or not the replies have arrived, so
		// a request that never answers cannot leave it open.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
			}
		}, 8000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadRemindMoney();
	}
	
	/**
	 * 加载交易记录
	 * @param pageNo
	 */
	private void loadData(int pageNo) {
		Map<String, String> params = new HashMap<String,String>();
		User user = SanShengSystem.getInstance().getUser();
		// Without a cached user nothing is requested and no dialog is shown.
		if(user != null){
			String uaid = user.getUaid();
			params.put("uaid", uaid);
			params.put("pageNo", String.valueOf(pageNo));
			params.put("pageSize", String.valueOf(mPageUtil.getPageSize()));
			mTradeTask = new TradeTask(mHandler, Constants.URL_TRADE, params, true);
			mTradeProxy = new Thread(mTradeTask);
			mTradeProxy.start();
			// Only the first load shows the blocking dialog; refresh and load-more do not.
			if(mPageUtil.mListState == -1){
				mNormalDialog.show();
			}
		}
	}
	
	/**
	 * 加载剩余金币
	 */
	private void loadRemindMoney() {
		Map<String, String> params = new HashMap<String,String>();
		User user = SanShengSystem.getInstance().getUser();
		if(user != null){
			String uaid = user.getUaid();
			params.put("uaid", uaid);
			mRemindMoneyTask = new RemindMoneyTask(mHandler, Constants.URL_REMIND, params, true);
			mRemindProxy = new Thread(mRemindMoneyTask);
			mRemindProxy.start();
		}
	}
	
	@Override
	protected void setListener() {
		mWithdrawBtn.setOnClickListener(this);
		mWithdrawRecordBtn.setOnClickListener(this);
		mXListView.setXListViewListener(this);
		// Load-more starts off; setLoadMore turns it on once a reply shows more pages remain.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
	}
	
	@Override
	public void onRefresh() {
		mPageUtil.mListState = 0;
		loadData(1);
	}
	
	@Override
	public void onLoadMore() {
		mPageUtil.mListState = 1;
		// Asks for the page after the current one; pageNow itself advances in HandlerDividePage
		// only when that page arrives.
		loadData(mPageUtil.getPageNow() + 1);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if(v == mWithdrawBtn){
			User user = SanShengSystem.getInstance().getUser();
			if(user != null){
				Map<String, String> params = new HashMap<String,String>();
				params.put("uaid", user.getUaid());
				// The reply comes back through mHandler: the HANDLER_HAS_PAY case in handleSuccess
				// opens the withdraw screen, and a server code "22" in handlerServer opens the
				// set-password dialog.
				mHasPayTask = new HasPayTask(mHandler, Constants.URL_HAS_PAYPWD, params, true);
				new Thread(mHasPayTask).start();
				mNormalDialog.show();
			}
		}
		else if(v == mWithdrawRecordBtn){
			intent.setClass(this, WithDrawRecordActivity.class);
			openActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	/**
	 * 设置用户是否已有支付密码
	 * @param hasPay
	 */
	private void setUserHasPayPwd(int hasPay) {
		User user = SanShengSystem.getInstance().getUser();
		if(user != null){
			user.setHasPay(hasPay);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CHANGE_PAY_ACTIVITY){
			// The screen answers RESULT_CHANGE_PAY_ACTIVITY both on success and when the user
			// leaves; its hasPay (1 or 0) says which, and the user takes that value.
			if(resultCode == ChangePayActivity.RESULT_CHANGE_PAY_ACTIVITY){
				// A missing extra counts as 0, so the user is then marked as having no pay
				// password.
				int hasPay = data.getIntExtra("hasPay", 0);
				setUserHasPayPwd(hasPay);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the references to the tasks and threads are cleared; threads already started are
		// not interrupted.
		if(mTradeTask != null){
			mTradeTask = null;
		}
		if(mRemindMoneyTask != null){
			mRemindMoneyTask = null;
		}
		if (mTradeProxy != null) {
			mTradeProxy = null;
		}
		if (mRemindProxy != null) {
			mRemindProxy = null;
		}
		if(mHasPayTask != null){
			mHasPayTask = null;
		}
	}
}
