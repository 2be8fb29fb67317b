/*
 * Drives an XListView holding two rows through AppDriver gestures and counts how often the
 * listener's refresh and load-more calls fire. Each call should fire once per gesture, and only
 * while it is enabled and has not yet been stopped. The header and footer should show or hide to
 * match.
 */
package com.pelralia.yofotoweidian.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.pelralia.yofotoweidian.AppDriver;
import com.pelralia.yofotoweidian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView mList;
	/**
	 * The listener set in setUp increments these counters. JUnit makes a new instance for each
	 * test, so both start at zero.
	 */
	private int mRefreshes;
	private int mLoads;

	@Before
	public void setUp() {
		Activity _Activity = Robolectric.buildActivity(Activity.class).setup().get();
		mList = new XListView(_Activity, null);
		mList.setAdapter(new ArrayAdapter<String>(_Activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		// Setting the list as the content view attaches it, so it gets laid out and the header
		// height can be measured.
		_Activity.setContentView(mList);
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mRefreshes++;
			}

			@Override
			public void onLoadMore() {
				mLoads++;
			}
		});
	}

	/** The laid-out height of the header row on screen. */
	private int headerHeight() {
		// Runs pending main-thread work first, so the height matches the state after the last
		// gesture.
		ShadowLooper.idleMainLooper();
		return ((View) mList.findViewById(R.id.xlistview_header_content).getParent()).getHeight();
	}

	@Test
	public void headerShowsOnlyWhilePulledAndRefreshesOnALongEnoughPullOnceUntilStopped() {
		assertEquals(0, headerHeight());
		long _Time = AppDriver.drag(mList, 10, 50);
		assertTrue(headerHeight() > 0);
		// A pull of 50 released this way is too short: no refresh, and the header collapses again.
		AppDriver.release(mList, _Time, 60);
		assertEquals(0, mRefreshes);
		assertEquals(0, headerHeight());

		AppDriver.pullDown(mList, 400);
		assertEquals(1, mRefreshes);
		assertTrue(headerHeight() > 0);
		assertEquals(View.VISIBLE, mList.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		// A second pull while a refresh is running does not call onRefresh again.
		AppDriver.pullDown(mList, 400);
		assertEquals(1, mRefreshes);

		mList.stopRefresh();
		assertEquals(0, headerHeight());
		AppDriver.pullDown(mList, 400);
		assertEquals(2, mRefreshes);

		mList.stopRefresh();
		// With pull refresh off, even a long pull calls nothing.
		mList.setPullRefreshEnable(false);
		AppDriver.pullDown(mList, 400);
		assertEquals(2, mRefreshes);
	}

	@Test
	public void loadMoreOnlyWhileEnabledAndOnceUntilStopped() {
		AppDriver.loadMore(mList);
		assertEquals(0, mLoads);

		// Load more stays off until it is enabled, and a repeat while it is still loading counts
		// only once.
		mList.setPullLoadEnable(true);
		AppDriver.loadMore(mList);
		AppDriver.loadMore(mList);
		assertEquals(1, mLoads);

		mList.stopLoadMore();
		AppDriver.loadMore(mList);
		assertEquals(2, mLoads);

		mList.setPullLoadEnable(false);
		AppDriver.loadMore(mList);
		assertEquals(2, mLoads);
		assertEquals(View.GONE, mList.findViewById(R.id.xlistview_footer_content).getVisibility());
	}
}
