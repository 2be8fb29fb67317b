/*
 * Holds a page size and current page number for paged lists, plus a public list-state flag, and
 * computes page counts.
 */
package com.pelralia.yofotoweidian.util;

/**
 * 分页工具
 */
public class PageUtil {

	/**
	 * 列表状态：-1 首次加载，0 下拉刷新，1 上拉加载更多
	 */
	public int mListState = -1;

	private int pageSize;
	private int pageNow;

	public PageUtil(int pageSize, int pageNow) {
		this.pageSize = pageSize;
		this.pageNow = pageNow;
	}

	public int getPageNow() {
		return pageNow;
	}

	public void setPageNow(int pageNow) {
		this.pageNow = pageNow;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 根据记录总数计算总页数（向上取整）
	 */
	public int setPageCount(int rowCount, int pageSize) {
		// Ceiling division using the argument, not the field: 21 rows at 10 per page give
		// (21+9)/10 = 3, 20 rows give 2, and 0 rows give 0; a page size of 0 throws
		// ArithmeticException.
		return (rowCount + pageSize - 1) / pageSize;
	}
}
