/*
 * Shows a paged list of videos with pull-to-refresh and load-more, and opens the player screen for
 * a tapped item. List requests run as VideoListTask threads and answer through mHandler, and
 * mPageUtil.mListState decides whether a page replaces or extends mVideos. A tapped video whose
 * content begins with a script tag is first turned into a playable address by ConverUrlTask; any
 * other video opens directly. The player hands back the new play count, which is written into the
 * tapped row.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterVideo;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.domain.Video;
import com.pelralia.yofotoweidian.task.ConverUrlTask;
import com.pelralia.yofotoweidian.task.VideoListTask;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.PageUtil;
import com.pelralia.yofotoweidian.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频展示页面
 * Video list screen: paged list of videos with pull refresh and load-more; tapping a video opens
 * the player.
 */
public class VideoActivity extends BaseActivity implements XListView.IXListViewListener {
	private static final String TAG = "VideoActivity";
	public static final int REQUEST_VIDEO_PLAY_COUNT = 1000;
	private XListView mXListView;
	private List<Video> mVideos;
	private VideoListTask mVideoListTask;
	private Thread mVideoListProxy;
	private AdapterVideo mAdapter;
	/**
	 * The tapped video, kept between the tap and the asynchronous address reply so the converted
	 * content lands on the same object.
	 */
	private Video mVideo;
	private PageUtil mPageUtil;
	public static final int HANDLER_FRESH_LOAD_SUCCESS = 1;
	public static final int HANDLER_VIDEO_URL_SUCCESS = 3;
	public static final int HANDLER_VIDEO_URL_ERROR = 4;
	/**
	 * Index in mVideos of the last tapped row, reused by onActivityResult to update that row's
	 * play count.
	 */
	private int mPosition = 0;
	
	@Override
	protected void handlerRequest(Message msg) {
		super.handlerRequest(msg);
		// After the base handling, the running pull animation is stopped so the list does not stay
		// stuck refreshing or loading.
		if(mPageUtil.mListState == 0){
			mXListView.stopRefresh();
		}
		else if(mPageUtil.mListState == 1){
			mXListView.stopLoadMore();
		}
	}
	
	@Override
	protected void handlerServer(Message msg) {
		super.handlerServer(msg);
		if(mPageUtil.mListState == 0){
			mXListView.stopRefresh();
		}
		else if(mPageUtil.mListState == 1){
			mXListView.stopLoadMore();
		}
	}
	
	@Override
	protected void handleSuccess(Message msg) {
		switch (msg.what) {
		case HANDLER_FRESH_LOAD_SUCCESS:
			HandlerDividePage(msg);
			// Dismissed on every page reply, whether the first-load dialog is up or not.
			mNormalDialog.dismiss();
			break;
		case HANDLER_VIDEO_URL_SUCCESS:
			Bundle data = msg.getData();
			String content = data.getString("content");
			if(content != null){
				// The address replaces the script content on the list's own Video object, so the
				// next tap on that row opens it directly.
				mVideo.setContent(content);
				goVideoItemActivity();
			}
			else{
				showToast(R.string.no_video);
			}
			break;
		case HANDLER_VIDEO_URL_ERROR:
			showToast(R.string.tip_video_pattern_not_support);
			break;
		default:
			break;
		}
	}
	
	private void goVideoItemActivity(){
		Intent intent = new Intent(this, VideoItemActivity.class);
		intent.putExtra("video", mVideo);
		openActivity(intent, REQUEST_VIDEO_PLAY_COUNT);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	private void HandlerDividePage(Message msg) {
		Bundle data = msg.getData();
		List<Video> videos = (List<Video>) data.getSerializable("videos");
		if(videos != null){
			// A refresh or the first load replaces the list and resets to page 1; a load-more
			// appends and advances the page only when the page arrives, so a failed load-more asks
			// for the same page again.
			if(mPageUtil.mListState == 0 || mPageUtil.mListState == -1){
				mPageUtil.setPageNow(1);
				mVideos = videos;
				mXListView.stopRefresh();
			}
			else if(mPageUtil.mListState == 1){
				int pageNow = mPageUtil.getPageNow();
				mPageUtil.setPageNow(pageNow + 1);
				mVideos.addAll(videos);
				mXListView.stopLoadMore();
			}
			mAdapter.setList(mVideos);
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
		// Bundle.getInt yields 0 when the server sends no total.
		int rowCount = data.getInt("rowCount");
		setLoadMore(rowCount);
	}
	
	/**
	 * 判断页面是否加载更多
	 * @param rowCount(记录总数)
	 */
	private void setLoadMore(int rowCount){
		int pageCount = mPageUtil.setPageCount(rowCount, mPageUtil.getPageSize());
		// For example, if setPageCount gives 3 while page 2 is current, load-more stays on; after
		// page 3 arrives it is switched off.
		if(pageCount > mPageUtil.getPageNow()){
			mXListView.setPullLoadEnable(true);
		}
		else{
			mXListView.setPullLoadEnable(false);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_video;
	}

	@Override
	protected void initView() {
		mPageUtil = new PageUtil(10, 1);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.main_video);
		mXListView = (XListView) findViewById(R.id.xListView1);
		mVideos = new ArrayList<Video>();
		mAdapter = new AdapterVideo(mVideos, this);
		mXListView.setAdapter(mAdapter);
		// The first page is requested as soon as the views exist.
		loadData(mPageUtil.getPageNow());
	}
	
	/**
	 * 加载视频列表
	 * @param pageNo
	 */
	private void loadData(int pageNo) {
		Map<String, String> params = new HashMap<String,String>();
		User user = SanShengSystem.getInstance().getUser();
		if(user != null){
			String uaid = user.getUaid();
			params.put("uaid", uaid);
			params.put("pageNo", String.valueOf(pageNo));
			params.put("pageSize", String.valueOf(mPageUtil.getPageSize()));
			mVideoListTask = new VideoListTask(mHandler, Constants.URL_VIDEO_LIST, params, true);
			mVideoListProxy = new Thread(mVideoListTask);
			mVideoListProxy.start();
			// Only the first load shows the blocking dialog; refresh and load-more do not.
			if(mPageUtil.mListState == -1){
				mNormalDialog.show();
			}
		}
	}
	
	@Override
	protected void setListener() {
		mXListView.setXListViewListener(this);
		// Load-more starts off until a reply shows more pages remain.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position - 1; // 多出来一个headerView
				// Example: the first video row sits at position 1 and maps to index 0.
				mVideo = mVideos.get(mPosition);
				// Script content cannot be played as a URI, so it is sent for conversion and the
				// reply is handled in handleSuccess; other content is played as it is.
				if(mVideo.getContent().startsWith("<script")){
					new Thread(new ConverUrlTask(mHandler, mVideo.getContent())).start();
				}
				else{
					goVideoItemActivity();
				}
			}
		});
	}
	
	
	@Override
	public void onRefresh() {
		mPageUtil.mListState = 0;
		loadData(1);
	}
	
	@Override
	public void onLoadMore() {
		mPageUtil.mListState = 1;
		// Asks for the page after the current one; pageNow advances only when that page arrives.
		loadData(mPageUtil.getPageNow() + 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "--" + resultCode);
		if(requestCode == REQUEST_VIDEO_PLAY_COUNT){
			if(resultCode == VideoItemActivity.RESULT_VIDEO_PLAYCOUNT){
				// The player sends back the incremented count, which is written into the last
				// tapped row before the list is redrawn.
				long playCount = data.getLongExtra("playCount", 0);
				Video video = mVideos.get(mPosition);
				video.setPlayCount(playCount);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
