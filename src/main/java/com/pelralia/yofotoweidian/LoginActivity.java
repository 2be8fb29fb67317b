/*
 * Login screen with two tabs, each backed by a FragmentLogin page in a ViewPager, with a
 * RadioGroup of DrawRadioButtons as the tab strip. initView builds both fragments and the first
 * tab's state, and setListener then links the two controls both ways: checking a tab moves the
 * pager, and swiping the pager checks the matching button. radioChecked keeps each button's left
 * icon in step, giving the current tab the selected drawable. The fragments call back through
 * IUpdateActivity to show or hide the inherited mNormalDialog, and resume and pause are reported
 * to Umeng analytics.
 */
package com.pelralia.yofotoweidian;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.AdapterFragmentLogin;
import com.pelralia.yofotoweidian.fragment.FragmentLogin;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.view.DrawRadioButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

// 登陆界面
public class LoginActivity extends BaseFragmentActivity implements FragmentLogin.IUpdateActivity {

	// 微店会员
	private FragmentLogin mFragmentWeiDian;
	// 三生会员
	private FragmentLogin mFragmentSansheng;
	//Fragment集合
	private List<Fragment> mFragments;
	// 选择
	private RadioGroup mRadioGroup;
	// 选择1
	private DrawRadioButton mTabRadio1;
	// 选择2
	private DrawRadioButton mTabRadio2;
	// 图片选中
	private Drawable mSelectDraw;
	// 图片未选中
	private Drawable mUnSelectDraw;
	// 滑动ViewPager
	private ViewPager mViewPager;
	/**
	 * Used only to tag the log line written when a page is selected.
	 */
	private static final String TAG=LoginActivity.class.getSimpleName();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}
	
	/**
	 * Records the screen width in pixels and in dp on the shared SanShengSystem instance, so later
	 * layout code can read them without its own Activity.
	 */
	private void initWindowMsg(){
		DisplayMetrics _Metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_Metrics);
		SanShengSystem.getInstance().setWidth(_Metrics.widthPixels);
		SanShengSystem.getInstance().setxDp(_Metrics.widthPixels / _Metrics.density);
	}

	@Override
	protected void initView() {
		// 开启友盟更新检测
		UmengUpdateAgent.setDefault();
		// Lets the update check run on any network, not only Wi-Fi, before update(this) starts it
		// for this Activity.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		// 初始化窗口信息
		initWindowMsg();
		// 图片选中情况
		mSelectDraw=getResources().getDrawable(R.drawable.touxiang_select);
		// 图片未选中情况
		mUnSelectDraw=getResources().getDrawable(R.drawable.touxiang_unselect);
		// 设置标题
		((TextView)findViewById(R.id.title)).setText(R.string.login);
		// 设置不可见
		findViewById(R.id.back).setVisibility(android.view.View.INVISIBLE);
		// 底下RadioGroup
		mRadioGroup=(RadioGroup)findViewById(R.id.rg_tab);
		// 标签1
		mTabRadio1=(DrawRadioButton)findViewById(R.id.tv_login_tab1);
		// 标签2
		mTabRadio2=(DrawRadioButton)findViewById(R.id.tv_login_tab2);
		// 设置标签1
		mTabRadio1.setText(R.string.login_member_weidian);
		// 设置标签2
		mTabRadio2.setText(R.string.login_member_sansheng);
		// 标签1选中
		mTabRadio1.setChecked(true);
		// 标签2未选中
		mTabRadio2.setChecked(false);
		// 显示标签1选中图片
		radioChecked(0);
		// 微店fragment
		mFragmentWeiDian=new FragmentLogin(1);
		// 三生fragment
		mFragmentSansheng=new FragmentLogin(2);
		// Fragment集合
		mFragments=new ArrayList<Fragment>();
		// 添加Fragment到集合
		mFragments.add(mFragmentWeiDian);
		// List order fixes the page index: 0 is the WeiDian fragment built with 1 and 1 is the
		// Sansheng fragment built with 2, matching the indices used by radioChecked and both
		// listeners.
		mFragments.add(mFragmentSansheng);
		// ViewPage
		mViewPager=(ViewPager)findViewById(R.id.viewPage);
		// Adapter
		mViewPager.setAdapter(new AdapterFragmentLogin(getSupportFragmentManager(), mFragments));
		// 开始位置
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Both fields must already be assigned, so initView has to have run before this.
	 */
	@Override
	protected void setListener() {
		mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
		mViewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Sets the left compound drawable of both tabs: pFlag 0 marks tab 1 as selected and 1 marks
	 * tab 2, while any other value leaves the icons as they were. Bounds are set first because
	 * setCompoundDrawables draws with the drawable's existing bounds, here its minimum width and
	 * height. The same two Drawable objects are shared by the buttons, so a change simply swaps
	 * them.
	 */
	private void radioChecked(int pFlag) {
		mSelectDraw.setBounds(0, 0, mSelectDraw.getMinimumWidth(), mSelectDraw.getMinimumHeight());
		// 显示未选中底图
		mUnSelectDraw.setBounds(0, 0, mUnSelectDraw.getMinimumWidth(), mUnSelectDraw.getMinimumHeight());
		if (pFlag == 0) {
			// 第一个选中情况下
			mTabRadio1.setCompoundDrawables(mSelectDraw, null, null, null);
			mTabRadio2.setCompoundDrawables(mUnSelectDraw, null, null, null);
		} else if (pFlag == 1) {
			// 第二个选中情况下
			mTabRadio1.setCompoundDrawables(mUnSelectDraw, null, null, null);
			mTabRadio2.setCompoundDrawables(mSelectDraw, null, null, null);
		}
	}

	// 标签改变监听器
	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button id to a page index, and any other id is ignored; e.g.
			// checking tv_login_tab2 calls radioChecked(1) and shows page 1.
			switch(checkedId){
			case R.id.tv_login_tab1:
				// 标签1选中
				radioChecked(0);
				// 页面跳转到第一页
				mViewPager.setCurrentItem(0);
				break;
			case R.id.tv_login_tab2:
				// 标签2选中
				radioChecked(1);
				// 页面跳转到第二页
				mViewPager.setCurrentItem(1);
				break;
			}
		}		
	}
	
	// ViewPage页面改变监听器
	private class PageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
		}

		/**
		 * Mirror of CheckedChangeListener: the selected page index drives both the icons and which
		 * button is checked.
		 */
		@Override
		public void onPageSelected(int position) {
			// 显示对应标签的选中图片
			radioChecked(position);
			// 第二页对应RadioGroup中索引为2的子View
			int _Flag=position;
			// The second tab is RadioGroup child 2, not child 1, so page 1 maps to index 2 while
			// page 0 stays at index 0; the cast expects that child to be a DrawRadioButton.
			if(position==1){
				_Flag++;
			}
			Log.i(TAG, mRadioGroup.getChildAt(_Flag).getClass().toString());
			((DrawRadioButton)mRadioGroup.getChildAt(_Flag)).setChecked(true);
		}	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * IUpdateActivity callback; mNormalDialog comes from the base class and is shown as it is.
	 */
	@Override
	public void showDialog() {
		mNormalDialog.show();		
	}

	@Override
	public void disMissDialog() {
		// IUpdateActivity callback that hands off to the base class dismissDialog.
		dismissDialog();	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy so this Activity no longer holds the dialog.
		mNormalDialog=null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so Umeng can measure this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
