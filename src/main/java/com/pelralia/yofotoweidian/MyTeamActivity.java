/*
 * Shows a paged team list built the same way as the income list. loadData posts the shop id, page
 * number and page size to the team URL through TeamTask on a new Thread, and the reply reaches
 * handleSuccess through mHandler. HandlerDividePage replaces mTeams in states -1 and 0 or appends
 * to it in state 1, and setLoadMore then decides whether more pages can be pulled. setLoadMore
 * here leaves the dialog alone, and handleSuccess dismisses it.
 */
package com.pelralia.yofotoweidian;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterMyTeam;
import com.pelralia.yofotoweidian.domain.Team;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.task.TeamTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.PageUtil;
import com.pelralia.yofotoweidian.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 我的团队
public class MyTeamActivity extends BaseActivity implements XListView.IXListViewListener{
	public static final int HANDLER_FRESH_LOAD_SUCCESS = 1;
	
	private List<Team> mTeams;
	
	private Thread mTeamProxy;
	
	private XListView mXListView;
	
	private AdapterMyTeam mAdapter;

	private TeamTask mTeamTask;

	private PageUtil mPageUtil;

	@Override
	protected void handlerRequest(Message msg) {
		super.handlerRequest(msg);
		// 判断刷新
		if(mPageUtil.mListState==0){
			mXListView.stopRefresh();
		}else if(mPageUtil.mListState==1){
			mXListView.stopLoadMore();
		}
	}
	
	@Override
	protected void handlerServer(Message msg){
		super.handlerServer(msg);
		// 服务器连接不上
		if(mPageUtil.mListState==0){
			mXListView.stopRefresh();
		}else if(mPageUtil.mListState==1){
			mXListView.stopLoadMore();
		}
	}
	
	/**
	 * On a non-null page, state -1 or 0 resets to page 1 and swaps in the new list, and state 1
	 * moves to the next page and appends. A null page only stops the spinner, and rowCount is
	 * applied either way.
	 */
	private void HandlerDividePage(Message msg){
		Bundle _Bundle=msg.getData();
		// 获取当前值
		List<Team> _Teams=(List<Team>)_Bundle.getSerializable("teams");
		if(_Teams!=null){
			if(mPageUtil.mListState==0||mPageUtil.mListState==-1){
				mPageUtil.setPageNow(1);
				mTeams=_Teams;
				mXListView.stopRefresh();
			}else if(mPageUtil.mListState==1){
				mPageUtil.setPageNow(mPageUtil.getPageNow()+1);
				mTeams.addAll(_Teams);
			}
			mAdapter.setList(mTeams);	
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
	
	private void setLoadMore(int rowCount){
		// e.g. if mPageUtil reports 4 pages while page 4 is shown, pull-to-load is switched off
		// because no later page exists.
		int pageCount=mPageUtil.setPageCount(rowCount, mPageUtil.getPageSize());
		if(pageCount>mPageUtil.getPageNow()){
			mXListView.setPullLoadEnable(true);
		}else{
			mXListView.setPullLoadEnable(false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_team;
	}

	@Override
	protected void initView() {
		// Pages of 10 rows starting at page 1, and the first load below uses this page number.
		mPageUtil=new PageUtil(10,1);
		// 标题
		((TextView)(findViewById(R.id.title))).setText(R.string.myteam_title);
		mXListView=(XListView)findViewById(R.id.xListView1);
		mTeams=new ArrayList<Team>();
		mAdapter=new AdapterMyTeam(mTeams, this);
		mXListView.setAdapter(mAdapter);
		loadData(mPageUtil.getPageNow());
	}
	
	private void loadData(int pageNow){
		Map<String,String> _Map=new HashMap<String,String>();
		User user=SanShengSystem.getInstance().getUser();
		if(user!=null){
			// 店铺ID
			_Map.put("sid", user.getShopId());
			_Map.put("pageNo", String.valueOf(pageNow));
			_Map.put("pageSize", String.valueOf(mPageUtil.getPageSize()));
			mTeamTask=new TeamTask(mHandler, Constants.URL_TEAM, _Map, true);
			// 在新线程中执行请求
			mTeamProxy=new Thread(mTeamTask);	
			mTeamProxy.start();
			// Only state -1 shows the dialog; pulls rely on the list's indicators.
			if(mPageUtil.mListState==-1){
				mNormalDialog.show();
			}
		}
	}

	@Override
	protected void setListener() {
		mXListView.setXListViewListener(this);
		mXListView.setPullLoadEnable(false);
		// Load more starts disabled, and setLoadMore turns it on once rowCount shows further
		// pages.
		mXListView.setPullRefreshEnable(true);
	}

	@Override
	public void onRefresh() {
		mPageUtil.mListState=0;
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		mPageUtil.mListState=1;
		// Asks for the next page but leaves pageNow unchanged until HandlerDividePage accepts the
		// reply.
		loadData(mPageUtil.getPageNow()+1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTeamTask!=null){
			mTeamTask=null;
		}
		if(mTeamProxy!=null){
			mTeamProxy=null;
		}
	}
	
	@Override
	protected void handleSuccess(Message msg) {
		// Other message codes are ignored; dismissDialog runs after every page, whatever the list
		// state.
		switch(msg.what){
			case HANDLER_FRESH_LOAD_SUCCESS:
				 HandlerDividePage(msg);
				 dismissDialog();
				 break;
			default:
				break;		
		}
	}

}
