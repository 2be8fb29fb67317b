/*
 * Persists login settings as strings in the private SharedPreferences file named by
 * Constants.APP_NAME, keeping the regular account and the member account under separate keys. Each
 * setter reopens the file and commits, and each getter reopens it and falls back to a default.
 */
package com.pelralia.yofotoweidian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序配置属性
 */
public class PreferenceStorage {

	private Context context;

	public PreferenceStorage(Context context) {
		this.context = context;
	}

	/**
	 * 用户名
	 */
	public void setUsername(String username) {
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		// commit writes synchronously before returning, so a getter called right after sees the
		// new value.
		editor.commit();
	}

	public String getUsername() {
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		// Returns "" when no username has been saved.
		return sp.getString("username", "");
	}
	
	/**
	 * 密码 
	 */
	public void setPassword(String password){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", password);
		editor.commit();
	}
	
	public String getPassword(){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		// Also "" when unset, so callers cannot tell an empty saved password from none.
		return sp.getString("password", "");
	}
	
	/**
	 * 会员用户名
	 */
	public void setMemberUsername(String username) {
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A separate key from "username", so member and regular credentials do not overwrite each
		// other.
		editor.putString("memberusername", username);
		editor.commit();
	}

	public String getMemberUsername() {
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		return sp.getString("memberusername", "");
	}
	
	/**
	 * 会员密码 
	 */
	public void setMemberPassword(String password){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("memberpassword", password);
		editor.commit();
	}
	
	public String getMemberPassword(){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		return sp.getString("memberpassword", "");
	}
	
	/**
	 * 记住密码状态 
	 */
	public void setRememberPwdState(String pState){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The state is stored as a string, not a boolean; the getter reads the same "pwdState"
		// key.
		editor.putString("pwdState", pState);
		editor.commit();
	}
	
	public String getRememberPsdState(){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		// Defaults to "0" when nothing has been saved.
		return sp.getString("pwdState", "0");
	}
	
	/**
	 * 会员记住密码状态
	 */
	public void setMemberRememberPwdState(String pState){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Member counterpart of "pwdState", also defaulting to "0" in its getter.
		editor.putString("memberpwdState", pState);
		editor.commit();
	}
	
	public String getMemberRememberPsdState(){
		SharedPreferences sp = context.getSharedPreferences(
				Constants.APP_NAME, Context.MODE_PRIVATE);
		return sp.getString("memberpwdState", "0");
	}
	
}
