/*
 * Exercises the paged list screens for income, team and videos against ShopApiServer, and the
 * image loader's disk cache. Each screen test signs in through AppDriver, taps a tile on the main
 * screen and runs the shared pages routine. That routine checks the loading dialog, a first page
 * of ten rows, load-more up to the total, and pull-to-refresh back to one page; each test then
 * checks the fields of its first row. Outages come from ShopApiServer.stop and are undone with
 * AppDriver.startServer, so a test that stops the server must restart it before its later
 * requests.
 */
package com.pelralia.yofotoweidian;

import static com.pelralia.yofotoweidian.AppDriver.rowText;
import static com.pelralia.yofotoweidian.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelralia.yofotoweidian.cache.ImageLoaderCallback;
import com.pelralia.yofotoweidian.domain.Video;
import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.shop.ShopApiServer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/** Page 1 with the dialog, load-more to the end, pull-to-refresh back to page 1, then a scroll. */
	private static void pages(BaseActivity pScreen, int pTotal) throws Exception {
		// pTotal is the whole row count for the screen, reached with a single load-more after
		// which no more is offered; for example, 13 for income means 10 rows and then 3.
		ListView _List = (ListView) pScreen.findViewById(R.id.xListView1);
		// This is checked before waiting for rows, because the dialog belongs to the first request
		// and must be hidden again by the time its ten rows are in.
		assertTrue(ShadowDialog.getShownDialogs().contains(pScreen.mNormalDialog));
		AppDriver.waitForRows(_List, 10);
		assertFalse(pScreen.mNormalDialog.isShowing());
		assertTrue(AppDriver.offersMore(_List));

		AppDriver.loadMore(_List);
		AppDriver.waitForRows(_List, pTotal);
		assertFalse(AppDriver.offersMore(_List));

		// A 400-pixel drag is the long pull that triggers a refresh; VideoPlayTest shows that a
		// 60-pixel pull refreshes nothing.
		AppDriver.pullDown(_List, 400);
		AppDriver.waitForRows(_List, 10);
		assertTrue(AppDriver.offersMore(_List));
		// the refreshed list scrolls by finger through rows that the header never stands in for
		AppDriver.scrollToEnd(_List);
	}

	@Test
	public void myIncomePagesAndShowsItsRows() throws Exception {
		MyIncomeActivity _Income = AppDriver.tap(AppDriver.signIn(0, AppDriver.WEIDIAN), R.id.ll_myincome);
		pages(_Income, 13);
		ListView _List = (ListView) _Income.findViewById(R.id.xListView1);
		assertEquals("牙膏1", rowText(_List, 0, R.id.tv_product_name));
		assertEquals("2", rowText(_List, 0, R.id.tv_product_num));
		assertEquals("5.50", rowText(_List, 0, R.id.tv_product_money));
		assertEquals("买家01", rowText(_List, 0, R.id.tv_product_source));
		assertEquals("已结算", rowText(_List, 0, R.id.tv_product_state));

		// a failed load-more leaves the list on its page, and the same page is asked for again
		ShopApiServer.stop();
		AppDriver.loadMore(_List);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(10, rows(_List).getCount());
		assertTrue(AppDriver.offersMore(_List));
		AppDriver.startServer();
		AppDriver.loadMore(_List);
		AppDriver.waitForRows(_List, 13);
	}

	@Test
	public void myTeamPagesAndShowsItsRows() throws Exception {
		MyTeamActivity _Team = AppDriver.tap(AppDriver.signIn(0, AppDriver.WEIDIAN), R.id.ll_myteam);
		pages(_Team, 12);
		ListView _List = (ListView) _Team.findViewById(R.id.xListView1);
		assertEquals("成员01", rowText(_List, 0, R.id.tv_name));
		assertEquals("13800000001", rowText(_List, 0, R.id.tv_phone));
		assertEquals("云客", rowText(_List, 0, R.id.tv_tyoe));
		assertEquals("2025-02-02\n10:01:00", rowText(_List, 0, R.id.tv_time));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void videosPageAndShowCachedThumbnails() throws Exception {
		VideoActivity _Videos = AppDriver.tap(AppDriver.signIn(0, AppDriver.WEIDIAN), R.id.ll_video);
		ListView _List = (ListView) _Videos.findViewById(R.id.xListView1);
		// the first row on screen shows its thumbnail from the first download, at the screen's width
		AppDriver.waitForRows(_List, 10);
		// Idling once more lays the rows out so that getChildAt has views; child 1 is used because
		// child 0 is the list header.
		ShadowLooper.idleMainLooper();
		final ImageView _Thumb = (ImageView) _List.getChildAt(1).findViewById(R.id.iv_video);
		// 160 is the width of the default placeholder bitmap, as TestActivityTest checks, so
		// waiting for any other width waits for the downloaded thumbnail.
		AppDriver.waitUntil(() -> ((BitmapDrawable) _Thumb.getDrawable()).getBitmap().getWidth() != 160);
		// the screen's dp width minus 40 dp, in pixels
		int _Width = (int) ((_Videos.getResources().getConfiguration().screenWidthDp - 40)
				* _Videos.getResources().getDisplayMetrics().density);
		assertEquals(_Width, ((BitmapDrawable) _Thumb.getDrawable()).getBitmap().getWidth());
		assertEquals(_Width * 180 / 320, ((BitmapDrawable) _Thumb.getDrawable()).getBitmap().getHeight());

		pages(_Videos, 12);
		assertEquals("微店课堂第1讲", rowText(_List, 0, R.id.tv_title));
		assertEquals("06:35", rowText(_List, 0, R.id.tv_duration));
		assertEquals("10", rowText(_List, 0, R.id.tv_count));
		assertEquals("2025-10-01", rowText(_List, 0, R.id.tv_date));

		// it was written to the cache, and the next time it comes from there at once
		String _Url = ((Video) rows(_List).getItem(0)).getImg();
		assertTrue(new File(Constants.IMG_CACHE + MD5Util.getMD5String(_Url)).isFile());
		// The test expects get to return the cached bitmap straight away, so the callback is left
		// empty. Its width of 320 shows that the stored copy is the unscaled image.
		Bitmap _Cached = SanShengSystem.lazyImageLoader.get(_Url, new ImageLoaderCallback() {
			@Override
			public void refresh(String pUrl, Bitmap pBitmap) {
			}
		});
		assertNotNull(_Cached);
		assertEquals(320, _Cached.getWidth());
	}

	@Test
	public void aCutOffThumbnailDownloadLeavesNothingInTheCache() throws Exception {
		// this server sends the start of a chunked image, then drops the connection
		final ServerSocket _Server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket _Client = _Server.accept()) {
				// The request is read and discarded first, so the client has finished sending
				// before the reply arrives.
				_Client.getInputStream().read(new byte[4096]);
				// The chunk header announces 0x400 = 1024 bytes, but only 100 bytes follow before
				// the socket closes, so the body ends short.
				_Client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n"
						+ "x".repeat(100)).getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		String _Url = "http://127.0.0.1:" + _Server.getLocalPort() + "/img/cut.png";
		final AtomicBoolean _Answered = new AtomicBoolean();
		// The callback is awaited whatever bitmap it carries; only its firing matters, as the sign
		// that the load is over.
		SanShengSystem.lazyImageLoader.get(_Url, (pUrl, pBitmap) -> _Answered.set(true));
		AppDriver.waitUntil(_Answered::get);
		_Server.close();
		assertFalse(new File(Constants.IMG_CACHE + MD5Util.getMD5String(_Url)).exists());
	}
}
