/*
 * Runs UserDao against the database that DBHelp opens in the Robolectric application, in a fixed
 * order: an empty query, two inserts, an update, a query, a delete and a last query. Each step
 * relies on the rows the step before it left.
 */
package com.pelralia.yofotoweidian.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelralia.yofotoweidian.domain.User;
import com.pelralia.yofotoweidian.helper.DBHelp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	private static User user(String pName, String pUaid) {
		User _User = new User();
		_User.setName(pName);
		_User.setUaid(pUaid);
		return _User;
	}

	@Test
	public void insertUpdateQueryAndDeleteUsers() {
		UserDao _Dao = new UserDao(new DBHelp(RuntimeEnvironment.getApplication()));
		// An empty table gives null from queryAll, not an empty list.
		assertNull(_Dao.queryAll());
		assertTrue(_Dao.insert(user("weidian01", "u1001")));
		assertTrue(_Dao.insert(user("sansheng01", "u1002")));

		// Row 1 is the first insert: weidian01/u1001 becomes weidian02/u2001, while the second row
		// keeps its values.
		assertTrue(_Dao.update(user("weidian02", "u2001"), 1));
		List<User> _Users = _Dao.queryAll();
		assertEquals(2, _Users.size());
		assertEquals("weidian02", _Users.get(0).getName());
		assertEquals("u2001", _Users.get(0).getUaid());
		assertEquals("sansheng01", _Users.get(1).getName());
		assertEquals("u1002", _Users.get(1).getUaid());

		assertTrue(_Dao.delete(1));
		_Users = _Dao.queryAll();
		assertEquals(1, _Users.size());
		assertEquals("sansheng01", _Users.get(0).getName());
	}
}
