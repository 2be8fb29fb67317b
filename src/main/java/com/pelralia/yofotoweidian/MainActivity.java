/*
 * Home screen for the logged-in User passed in the Intent: it shows the user's name and type,
 * opens one of four feature Activities from its tiles, and hosts a SlidingPaneLayout side menu
 * whose ListView offers about and exit entries. Every tile click goes through onClick, which
 * either toggles the pane or opens the chosen Activity with a fade transition.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterMainListView;
import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.view.SlidingPaneLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	protected static final String Tag = MainActivity.class.getSimpleName();

	// 用户
	private User mUser;
	// 我的收益LinearLayout
	private LinearLayout mIncomeLinear;
	// 我的钱包LinearLayout
	private LinearLayout mWalletLinear;
	// 我的团队
	private LinearLayout mTeamLinear;
	// 我的视频
	private LinearLayout mVideoLinear;
	// 编号
	private TextView mNumText;
	// 类型
	private TextView mTypeText;
	// 滑动菜单
	private SlidingPaneLayout mSlidingPaneLayout;
	// LogoLinearLayout
	private LinearLayout mLogoLinear;
	// Listview菜单
	private ListView mListView;
	// Adapter
	private AdapterMainListView mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * Expects a serializable User under the extra key "user"; the getName and getType calls at the
	 * end require it to be present.
	 */
	@Override
	protected void initView() {
		// 用户
		mUser = (User) getIntent().getSerializableExtra("user");
		// 编号
		mNumText = (TextView) findViewById(R.id.tv_name);
		// 类型
		mTypeText = (TextView) findViewById(R.id.tv_type);
		// 我的收益
		mIncomeLinear = (LinearLayout) findViewById(R.id.ll_myincome);
		// 我的钱包
		mWalletLinear = (LinearLayout) findViewById(R.id.ll_mywallet);
		// 我的团队
		mTeamLinear = (LinearLayout) findViewById(R.id.ll_myteam);
		// 我的视频
		mVideoLinear = (LinearLayout) findViewById(R.id.ll_video);
		// 滑动
		mSlidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.slidingpanel);
		mLogoLinear = (LinearLayout) findViewById(R.id.ll_logo);
		mListView = (ListView) findViewById(R.id.lv_menu);
		// The menu entries are built before the adapter, and their order sets the positions that
		// ItemSelectListener handles.
		List<Map<String, Integer>> _List = getListResource();
		// 菜单项
		mAdapter = new AdapterMainListView(_List, MainActivity.this);
		mListView.setAdapter(mAdapter);
		// 设置内容
		mNumText.setText(mUser.getName());
		mTypeText.setText(mUser.getType());
	}

	/**
	 * Each entry is a one-key map from its label to its drawable resource id; index 0 is the about
	 * entry and index 1 the exit entry.
	 */
	private List<Map<String, Integer>> getListResource() {
		List<Map<String, Integer>> _List = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> _Map1 = new HashMap<String, Integer>();
		_Map1.put("关于", R.drawable.guanyu);
		Map<String, Integer> _Map2 = new HashMap<String, Integer>();
		_Map2.put("退出", R.drawable.tuichu);
		_List.add(_Map1);
		_List.add(_Map2);
		return _List;
	}

	@Override
	protected void setListener() {
		mIncomeLinear.setOnClickListener(this);
		mWalletLinear.setOnClickListener(this);
		mTeamLinear.setOnClickListener(this);
		mVideoLinear.setOnClickListener(this);
		mLogoLinear.setOnClickListener(this);
		mListView.setOnItemClickListener(new ItemSelectListener());
	}

	@Override
	protected void handleSuccess(Message msg) {
	}

	/**
	 * Each tile selects a target Activity. The logo instead opens or closes the side pane and
	 * returns early, so it launches nothing and sets no transition.
	 */
	@Override
	public void onClick(View v) {
		Intent _Intent = null;
		if (v == mIncomeLinear) {
			// 我的收益
			_Intent = new Intent(MainActivity.this, MyIncomeActivity.class);
		} else if (v == mWalletLinear) {
			// 我的钱包
			_Intent = new Intent(MainActivity.this, MyWalletActivity.class);
		} else if (v == mTeamLinear) {
			// 我的团队
			_Intent = new Intent(MainActivity.this, MyTeamActivity.class);
		} else if (v == mVideoLinear) {
			// 我的视频
			_Intent = new Intent(MainActivity.this, VideoActivity.class);
		} else if (v == mLogoLinear) {
			// 滑动菜单
			if (mSlidingPaneLayout.isOpen()) {
				mSlidingPaneLayout.closePane();
			} else {
				mSlidingPaneLayout.openPane();
			}
			return;
		}
		// openActivity comes from the base class, and the fade animations then replace the default
		// transition.
		this.openActivity(_Intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	// 滑动菜单的监听
	private class ItemSelectListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 starts AboutUsActivity and position 1 finishes this Activity, leaving the
			// home screen. The fade override runs for any position, including one with no action.
			if (position == 0) {
				// 关于
				Intent _Intent = new Intent(MainActivity.this,
						AboutUsActivity.class);
				MainActivity.this.startActivity(_Intent);
			} else if (position == 1) {
				MainActivity.this.finish();
			}
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
}
