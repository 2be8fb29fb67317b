/*
 * Holds app-wide state: a lazily created shared instance carrying the user, bank list, city map,
 * screen width and a density value set by callers, plus static image helpers. The private
 * constructor, reached through getInstance, also reads the app version and loads the default
 * bitmap.
 */
package com.pelralia.yofotoweidian.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.pelralia.yofotoweidian.R;
import com.pelralia.yofotoweidian.cache.LazyImageLoader;
import com.pelralia.yofotoweidian.domain.Bank;
import com.pelralia.yofotoweidian.domain.City;
import com.pelralia.yofotoweidian.domain.User;

import java.util.List;
import java.util.Map;

public class SanShengSystem {

	private Context mContext;
	private String mAppVersion;
	/**
	 * Static, so it is filled by the first getInstance call and shared by every instance.
	 */
	public static Bitmap mDefaultBitmap;
	public static LazyImageLoader lazyImageLoader = new LazyImageLoader();
	/**
	 * 用户
	 */
	private User mUser;
	/**
	 * 银行
	 */
	private List<Bank> mBanks;
	/**
	 * 城市
	 */
	private Map<String, List<City>> mCityMap;
	
	public Map<String, List<City>> getCityMap() {
		return mCityMap;
	}
	public void setCityMap(Map<String, List<City>> mCityMap) {
		this.mCityMap = mCityMap;
	}
	public List<Bank> getBanks() {
		return mBanks;
	}
	public void setBanks(List<Bank> mBanks) {
		this.mBanks = mBanks;
	}

	/**
	 * 单例属性
	 */
	private static SanShengSystem mSanShengSystem;

	/**
	 * Leaves mAppVersion null if the package lookup fails.
	 */
	private SanShengSystem() {
		mContext = MyApplication.getContext();
		PackageInfo _PackageInfo;
		try
		{
			_PackageInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			mAppVersion = _PackageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// The cast requires R.drawable.jindu to resolve to a BitmapDrawable.
		mDefaultBitmap  = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.jindu)).getBitmap();
	}

	/**
	 * Unlike getInstance, this and the User constructor skip the version lookup, so getAppVersion
	 * returns null on such instances, and neither becomes the shared instance.
	 */
	public SanShengSystem(Context pContext) {
		mContext = pContext;
	}

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static SanShengSystem getInstance() {
		if (mSanShengSystem == null)
		{
			mSanShengSystem = new SanShengSystem();
		}
		return mSanShengSystem;
	}
	
	public String getAppVersion() {
		return mAppVersion;
	}
	/**
	 * 屏幕宽度
	 */
	private int width;
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * 用户属性
	 */
	public SanShengSystem(User pUser) {
		mUser = pUser;
	}

	public User getUser() {
		return mUser;
	}

	public void setUser(User pUser) {
		this.mUser = pUser;
	}
	
	private float xDp;
	
	public float getxDp() {
		return xDp;
	}

	public void setxDp(float xDp) {
		this.xDp = xDp;
	}


}
