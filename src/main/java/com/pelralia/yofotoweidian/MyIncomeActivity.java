/*
 * Shows a paged income list. loadData sends the shop id, page number and page size to the income
 * URL through InComeTask on a new Thread, and the result comes back through mHandler to
 * handleSuccess. doDividePage then replaces or extends mIncomes according to mPageUtil.mListState:
 * states -1 and 0 replace the list and state 1 appends to it. setLoadMore enables pull-to-load
 * only while pages remain. The handlerRequest and handlerServer overrides stop the refresh or
 * load-more indicator so the XListView does not keep spinning.
 */
package com.pelralia.yofotoweidian;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterMyIncome;
import com.pelralia.yofotoweidian.domain.Income;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.task.InComeTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.PageUtil;
import com.pelralia.yofotoweidian.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIncomeActivity extends BaseActivity implements XListView.IXListViewListener {
	public static final int HANDLER_FRESH_LOAD_SUCCESS = 1;
	
	private List<Income> mIncomes;
	
	private Thread mIncomeProxy;
	
	private XListView mXListView;
	
	private AdapterMyIncome mAdapter;

	private InComeTask mIncomeTask;

	private PageUtil mPageUtil;
	
	/**
	 * After the base handling, stops whichever XListView animation the current state started: 0
	 * for pull-to-refresh, 1 for load more.
	 */
	@Override
	protected void handlerRequest(Message msg) {
		super.handlerRequest(msg);
		if(mPageUtil.mListState==0){
			mXListView.stopRefresh();
		}else if(mPageUtil.mListState==1){
			mXListView.stopLoadMore();
		}
	}
	
	@Override
	protected void handlerServer(Message msg){
		super.handlerServer(msg);
		if(mPageUtil.mListState==0){
			mXListView.stopRefresh();
		}else if(mPageUtil.mListState==1){
			mXListView.stopLoadMore();
		}
	}
	
	/**
	 * The page number advances only here, when a page arrives; e.g. at page 2 a load-more response
	 * sets it to 3 and appends, while a refresh resets it to 1. A null list changes no data, but
	 * it still stops the spinner and updates load-more from rowCount.
	 */
	private void doDividePage(Message msg){
		Bundle _Bundle=msg.getData();
		List<Income> _Incomes=(List<Income>)_Bundle.getSerializable("incomes");
		if(_Incomes!=null){
			if(mPageUtil.mListState==0||mPageUtil.mListState==-1){
				mPageUtil.setPageNow(1);
				mIncomes=_Incomes;
				mXListView.stopRefresh();
			}else if(mPageUtil.mListState==1){
				mPageUtil.setPageNow(mPageUtil.getPageNow()+1);
				mIncomes.addAll(_Incomes);
			}
			mAdapter.setList(mIncomes);	
			mAdapter.notifyDataSetChanged();
		}else{
			if(mPageUtil.mListState==0){
				mXListView.stopRefresh();
			}else if(mPageUtil.mListState==1){
				mXListView.stopLoadMore();
			}
		}
		setLoadMore(_Bundle.getInt("rowCount"));
	}
	
	/**
	 * Enables load more only when the page count that mPageUtil derives from rowCount and page
	 * size is above the current page; e.g. 3 pages with page 2 shown keeps it on, and 2 of 2 turns
	 * it off.
	 */
	private void setLoadMore(int rowCount){
		int pageCount=mPageUtil.setPageCount(rowCount, mPageUtil.getPageSize());
		if(pageCount>mPageUtil.getPageNow()){
			mXListView.setPullLoadEnable(true);
		}else{
			mXListView.setPullLoadEnable(false);
		}
		this.dismissDialog();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_income;
	}

	@Override
	protected void initView() {
		// Page size 10, starting at page 1.
		mPageUtil=new PageUtil(10,1);
		setTitles();
		mXListView=(XListView)findViewById(R.id.xListView1);
		mIncomes=new ArrayList<Income>();
		mAdapter=new AdapterMyIncome(mIncomes, this);
		mXListView.setAdapter(mAdapter);
		loadData(mPageUtil.getPageNow());
	}
	
	private void loadData(int pageNo){
		Map<String,String> _Map=new HashMap<String,String>();
		User user=SanShengSystem.getInstance().getUser();
		// 获取我的收益
		if(user!=null){
			_Map.put("sid", user.getShopId());
			_Map.put("pageNo", String.valueOf(pageNo));
			_Map.put("pageSize", String.valueOf(mPageUtil.getPageSize()));
			mIncomeTask=new InComeTask(mHandler, Constants.URL_INCOME, _Map, true);
			mIncomeProxy=new Thread(mIncomeTask);
			mIncomeProxy.start();
			// The dialog is shown only in state -1; refresh and load more rely on the list's own
			// indicators.
			if(mPageUtil.mListState==-1){
				mNormalDialog.show();
			}
		}
	}
	
	private void setTitles(){
		((TextView)findViewById(R.id.title)).setText(R.string.main_myincome);
		TextView _TextView=(TextView)findViewById(R.id.tv_title_money);
		String titleMoney=_TextView.getText().toString();
		SpannableString spString = new SpannableString(titleMoney);
		// Shrinks characters 2 to 6 of the title text to 40% size, so the text must be at least 7
		// characters long.
		spString.setSpan(new RelativeSizeSpan(0.4f),2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		_TextView.setText(spString);
	}

	@Override
	protected void setListener() {
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
	}

	@Override
	public void onRefresh() {
		mPageUtil.mListState=0;
		loadData(1);
	}

	/**
	 * Requests the page after the current one; mPageUtil advances only when doDividePage receives
	 * the result.
	 */
	@Override
	public void onLoadMore() {
		mPageUtil.mListState=1;
		loadData(mPageUtil.getPageNow()+1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mIncomeTask!=null){
			mIncomeTask=null;
		}
		if(mIncomeProxy!=null){
			mIncomeProxy=null;
		}
	}
	
	@Override
	protected void handleSuccess(Message msg) {
		// Only HANDLER_FRESH_LOAD_SUCCESS carries a page, and any other message code is ignored.
		switch(msg.what){
			case HANDLER_FRESH_LOAD_SUCCESS:
				 doDividePage(msg);
				 dismissDialog();
				 break;
			default:
				break;		
		}
	}
}
