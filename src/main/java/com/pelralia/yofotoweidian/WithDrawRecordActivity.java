/*
 * Shows the user's withdrawal records as a paged XListView; WithDrawRecordTask fetches them on a
 * background thread. mPageUtil.mListState records why a load started: 0 for pull-to-refresh and 1
 * for pull-up load-more, while -1 is the only state in which loadData shows the progress dialog.
 * loadData sends the request, then HandlerDividePage replaces or appends the returned page and
 * moves the page counter. setLoadMore then enables pull-up only while pages remain, and
 * handlerRequest and handlerServer stop the active pull control when a request ends or the server
 * reports an error.
 */
package com.pelralia.yofotoweidian;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterWithDrawRecord;
import com.pelralia.yofotoweidian.dialog.TipDialog;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.domain.WithDraw;
import com.pelralia.yofotoweidian.task.WithDrawRecordTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.PageUtil;
import com.pelralia.yofotoweidian.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现记录
 */
public class WithDrawRecordActivity extends BaseActivity implements XListView.IXListViewListener {

	private PageUtil mPageUtil;// 页面工具类

	private AdapterWithDrawRecord mAdapter;// 提现记录列表适配器
	private List<WithDraw> mWithDraws;// 提现记录列表数据源
	private XListView mXListView;// 提现记录列表控件

	private Thread mWithDrawRecordProxy;// 提现记录线程代理
	private WithDrawRecordTask mWithDrawRecordTask;// 提现记录TASK

	private TipDialog mTipDialog;// 提示对话框

	public static final int HANDLER_FRESH_LOAD_SUCCESS = 1;// 刷新加载数据成功
	public static final int HANDLER_WITHDRAWRECORD_SHOWDIALOG = 10;// 提现记录弹出提示框

	@Override
	protected void handleSuccess(Message msg) {
		// The adapter is given mHandler as well; the dialog case shows the text stored under
		// "reason".
		switch (msg.what) {

		case HANDLER_WITHDRAWRECORD_SHOWDIALOG:

			// 页面提示信息
			String reason = (String) msg.getData().get("reason");
			showTipDialog(reason);
			break;

		case HANDLER_FRESH_LOAD_SUCCESS:

			HandlerDividePage(msg);
			dismissDialog();
			break;
		}
	}

	/**
	 * TASK请求完成
	 */
	@Override
	protected void handlerRequest(Message msg) {
		super.handlerRequest(msg);

		// 复位下拉刷新控件状态、上拉加载更多控件状态
		if (mPageUtil.mListState == 0) {

			mXListView.stopRefresh();
		} else if (mPageUtil.mListState == 1) {

			mXListView.stopLoadMore();
		}
	}

	/**
	 * TASK服务器错误
	 */
	@Override
	protected void handlerServer(Message msg) {
		super.handlerServer(msg);

		// 复位下拉刷新控件状态、上拉加载更多控件状态
		if (mPageUtil.mListState == 0) {

			mXListView.stopRefresh();
		} else if (mPageUtil.mListState == 1) {

			mXListView.stopLoadMore();
		}
	}

	/**
	 * 处理服务器返回数据
	 * 
	 * @param msg
	 */
	private void HandlerDividePage(Message msg) {

		Bundle bundle = msg.getData();
		@SuppressWarnings("unchecked")
		List<WithDraw> withDraws = (List<WithDraw>) bundle.getSerializable("withDraws");
		if (withDraws != null) {

			// A refresh or first load replaces the list and resets the page to 1. A load-more
			// appends and moves the page on by one, so pageNow advances only after a page has
			// actually arrived.
			if (mPageUtil.mListState == 0 || mPageUtil.mListState == -1) {

				mPageUtil.setPageNow(1);
				mWithDraws = withDraws;
				// 结束下拉刷新
				mXListView.stopRefresh();

			} else if (mPageUtil.mListState == 1) {

				mPageUtil.setPageNow(mPageUtil.getPageNow() + 1);
				mWithDraws.addAll(withDraws);
				// 结束上拉加载
				mXListView.stopLoadMore();
			}

			// 适配数据
			mAdapter.setList(mWithDraws);
			mAdapter.notifyDataSetChanged();

		} else {

			if (mPageUtil.mListState == 0 || mPageUtil.mListState == -1) {
				// 结束下拉刷新
				mXListView.stopRefresh();

			} else if (mPageUtil.mListState == 1) {
				// 结束上拉加载
				mXListView.stopLoadMore();
			}
		}

		// 设置上拉加载
		setLoadMore(bundle.getInt("rowCount"));
	}

	/**
	 * 设置是否开启上拉加载功能
	 * 
	 * @param rowCount
	 */
	private void setLoadMore(int rowCount) {

		// For example, if setPageCount returns 3 pages for the rowCount sent back, pull-up stays
		// on at page 2 and turns off at page 3.
		int pageCount = mPageUtil.setPageCount(rowCount, mPageUtil.getPageSize());
		if (pageCount > mPageUtil.getPageNow()) {

			mXListView.setPullLoadEnable(true);
		} else {

			mXListView.setPullLoadEnable(false);
		}
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param pReason
	 */
	private void showTipDialog(String pReason) {

		// The dialog is built once; each call sets its text to this record's pReason.
		if (mTipDialog == null) {

			mTipDialog = new TipDialog(this, R.style.dialog);
		}
		mTipDialog.initDialog(pReason);

		mTipDialog.show();
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_with_draw_record;
	}

	@Override
	protected void initView() {

		mPageUtil = new PageUtil(10, 1);

		TextView topBarText = (TextView) findViewById(R.id.title);
		topBarText.setText(R.string.mywallet_withdraw_record);

		mXListView = (XListView) findViewById(R.id.xListView1);

		mWithDraws = new ArrayList<WithDraw>();
		mAdapter = new AdapterWithDrawRecord(mWithDraws, this, mHandler);
		mXListView.setAdapter(mAdapter);

		loadData(mPageUtil.getPageNow());
	}

	/**
	 * 加载数据
	 * 
	 * @param pageNo
	 */
	private void loadData(int pageNo) {
		// Nothing is sent without a logged-in user. The progress dialog appears only for state -1;
		// refresh and load-more rely on the list's own pull indicators.
		Map<String, String> map = new HashMap<String, String>();
		User user = SanShengSystem.getInstance().getUser();
		if (user != null) {

			map.put("uaid", user.getUaid());
			map.put("pageNo", String.valueOf(pageNo));
			map.put("pageSize", String.valueOf(mPageUtil.getPageSize()));

			mWithDrawRecordTask = new WithDrawRecordTask(mHandler, Constants.URL_WITHDRAW_RECORD, map, true);

			mWithDrawRecordProxy = new Thread(mWithDrawRecordTask);
			mWithDrawRecordProxy.start();

			if (mPageUtil.mListState == -1) {

				mNormalDialog.show();
			}
		}
	}

	@Override
	protected void setListener() {

		mXListView.setXListViewListener(WithDrawRecordActivity.this);
		// Load-more starts disabled, and setLoadMore turns it on once a response reports more
		// pages.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
	}

	/**
	 * 请求刷新
	 */
	@Override
	public void onRefresh() {

		mPageUtil.mListState = 0;
		loadData(1);
	}

	/**
	 * 请求加载
	 */
	@Override
	public void onLoadMore() {

		// Asks for the page after pageNow. pageNow is not raised until the data arrives, so a
		// failed load-more asks for the same page again next time.
		mPageUtil.mListState = 1;
		loadData(mPageUtil.getPageNow() + 1);
	}
}
