/*
 * Opens the local database named after the user-database constant plus ".db". On first creation it
 * makes a user table with an autoincrement id and text name and age columns.
 */
package com.pelralia.yofotoweidian.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelralia.yofotoweidian.util.Constants;

/**
 * 本地数据库，保存用户表user(_id, name, age)
 */
public class DBHelp extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which here changes nothing.
	 */
	private static final int VERSION = 1;

	public DBHelp(Context pContext) {
		super(pContext, Constants.DB_NAME_USER + ".db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(_id integer primary key autoincrement, name varchar(50), age varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
