/*
 * Reads and writes rows of the user table through DBHelp, putting a User's name in the name column
 * and its uaid in the age column. Each write opens the writable database, runs one statement in a
 * transaction and closes the database. Exceptions are logged and reported as false.
 */
package com.pelralia.yofotoweidian.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.helper.DBHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于数据库的基本操作
 *
 */
public class UserDao {

	private DBHelp mDbHelp;
	public UserDao(DBHelp pDbHelp) {
		mDbHelp = pDbHelp;
	}

	/**
	 * 插入数据
	 * 
	 * @param pUser
	 * @return 如果插入成功，返回true，插入失败，返回false
	 */
	public boolean insert(User pUser) {
		SQLiteDatabase _DB = mDbHelp.getWritableDatabase();
		try {
			ContentValues _Values = new ContentValues();
			_Values.put("name", pUser.getName());
			_Values.put("age", pUser.getUaid());
			_DB.beginTransaction();
			// insert answers -1, without throwing, when the row was not written
			if (_DB.insert("user", null, _Values) == -1) {
				// Returning here skips setTransactionSuccessful, so endTransaction in the finally
				// block rolls back.
				return false;
			}
			_DB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}  finally {
			// endTransaction commits only if setTransactionSuccessful ran; the database is closed
			// on every path.
			_DB.endTransaction();
			_DB.close(); 
		}
		return true;
	}

	/**
	 * 修改数据
	 * 
	 * @param pId
	 *            对应的_id
	 * @return 如果修改成功，返回true，修改失败，返回false
	 */
	public boolean update(User pUser,int pId){
		boolean _Flag = true;
		SQLiteDatabase _DB = mDbHelp.getWritableDatabase();
		ContentValues _Values = new ContentValues();
		_Values.put("name", pUser.getName());
		_Values.put("age", pUser.getUaid());
		String _WhereClause = "_id=?";
		String[] _WhereArgs = new String[] { String.valueOf(pId) };
		try {
			_DB.beginTransaction();
			// A pId that matches no row still returns true, as the affected-row count is not
			// checked.
			_DB.update("user", _Values, _WhereClause, _WhereArgs);
			_DB.setTransactionSuccessful();
		} catch (Exception e) {
			_Flag = false;
			e.printStackTrace();
		} finally {
			_DB.endTransaction();
			_DB.close();
		}
		return _Flag;
		
		
	}
	/**
	 * 删除数据
	 * 
	 * @param pId
	 *            对应的_id
	 * @return 如果删除成功，返回true
	 */
	public boolean delete(int pId) {
		boolean _IsDeleteSuccess = true;
		SQLiteDatabase _DB = mDbHelp.getWritableDatabase();
		String _WhereClause = "_id=?";
		String[] _WhereArgs = new String[] { String.valueOf(pId) };
		try {
			_DB.beginTransaction();
			// As with update, deleting a missing _id is not reported as a failure.
			_DB.delete("user", _WhereClause, _WhereArgs);
			_DB.setTransactionSuccessful();
		} catch (Exception e) {
			_IsDeleteSuccess = false;
			e.printStackTrace();
		} finally {
			_DB.endTransaction();
			_DB.close();
		}
		return _IsDeleteSuccess;
	}
	/**
	 * 获取全部数据
	 * 
	 * 
	 * @return 没有数据时返回null
	 */
	public List<User> queryAll() {
		// Unlike the write methods, this one does not close the database; only the cursor is
		// closed.
		SQLiteDatabase _DB = mDbHelp.getWritableDatabase();
		String[] _Columns = new String[] { "_id", "name", "age" };
		Cursor _Cursor = _DB.query("user", _Columns, null, null, null,
				null, null);

		List<User> _Users = null;
		if (_Cursor != null && _Cursor.getCount() > 0) {
			_Users = new ArrayList<User>();
			while (_Cursor.moveToNext()) {
				User _User = new User();
				// Column indexes follow _Columns: 1 is name and 2 is age; _id at 0 is read but not
				// copied into User.
				_User.setName(_Cursor.getString(1));
				_User.setUaid(_Cursor.getString(2));
				_Users.add(_User);
			}
		} 
		if (_Cursor != null) {
			_Cursor.close();
		}
		return _Users;
	}
}
