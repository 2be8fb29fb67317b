/*
 * Pager adapter that serves login fragments from the list it is given, in list order: page i is
 * element i, and a null list gives zero pages.
 */
package com.pelralia.yofotoweidian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功    能：登陆页面ViewPager适配器
 */
public class AdapterFragmentLogin extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public AdapterFragmentLogin(FragmentManager pManager, List<Fragment> pFragments) {
		super(pManager);
		mFragments = pFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
