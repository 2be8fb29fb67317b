/*
 * Checks that a new PageUtil has mListState -1 and that setPageCount rounds the total over the
 * page size up, so 25 records at 10 a page give 3 pages.
 */
package com.pelralia.yofotoweidian.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageUtilTest {

	@Test
	public void pageCountRoundsUp() {
		PageUtil _Page = new PageUtil(10, 1);
		assertEquals(-1, _Page.mListState);
		assertEquals(0, _Page.setPageCount(0, 10));
		assertEquals(1, _Page.setPageCount(1, 10));
		assertEquals(2, _Page.setPageCount(20, 10));
		assertEquals(3, _Page.setPageCount(25, 10));
	}
}
