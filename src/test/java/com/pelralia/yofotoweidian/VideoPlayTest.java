/*
 * Plays videos from the video list. A row's content is either turned into a playable address or
 * refused with a toast. VideoItemActivity shows the row's details, and going back hands the play
 * count plus one to the list through a result intent. openVideos waits for the first ten rows, and
 * tapRow shifts every index by one for the header. The last test checks that pulling the header is
 * never taken as a tap on a row.
 */
package com.pelralia.yofotoweidian;

import static com.pelralia.yofotoweidian.AppDriver.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.pelralia.yofotoweidian.domain.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

	private static VideoActivity openVideos() throws Exception {
		VideoActivity _Videos = AppDriver.tap(AppDriver.signIn(0, AppDriver.WEIDIAN), R.id.ll_video);
		AppDriver.waitForRows((ListView) _Videos.findViewById(R.id.xListView1), 10);
		return _Videos;
	}

	/** Taps row pRow (the list's header is position 0). */
	private static void tapRow(VideoActivity pVideos, int pRow) {
		ListView _List = (ListView) pVideos.findViewById(R.id.xListView1);
		// For example, pRow 1 taps list position 2, and that position is also passed as the row
		// id.
		_List.performItemClick(null, pRow + 1, pRow + 1);
	}

	private static String played(VideoItemActivity pPlayer) {
		// The address given to the video view is read back from its private mUri field.
		return ReflectionHelpers.getField(pPlayer.findViewById(R.id.surface_view), "mUri").toString();
	}

	@Test
	public void scriptContentsAreTurnedIntoTheVideoAddress() throws Exception {
		VideoActivity _Videos = openVideos();
		tapRow(_Videos, 1);
		VideoItemActivity _Player = AppDriver.waitForNext(_Videos);
		// Row 1's script content must produce this exact address for the player.
		assertEquals("http://api.shop.example:8085/video/2.mp4", played(_Player));

		tapRow(_Videos, 2);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_video_pattern_not_support),
				ShadowToast.getTextOfLatestToast());

		// Row 3 gives the no_video tip rather than the pattern tip, so the two kinds of refusal
		// are told apart.
		tapRow(_Videos, 3);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_video),
				ShadowToast.getTextOfLatestToast());

		// a script without a src is not supported either
		tapRow(_Videos, 5);
		AppDriver.waitUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_video_pattern_not_support),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(_Videos).getNextStartedActivity());
	}

	@Test
	public void thePlayerCountsOnePlayAndTheListShowsIt() throws Exception {
		VideoActivity _Videos = openVideos();
		ListView _List = (ListView) _Videos.findViewById(R.id.xListView1);
		// Row 4's content is already an address, and the player must receive it unchanged.
		Video _Video = (Video) AppDriver.rows(_List).getItem(4);
		long _Count = _Video.getPlayCount();
		tapRow(_Videos, 4);
		// The intent is peeked rather than taken, so it stays queued for AppDriver.next, and the
		// request is kept for handing the result back.
		Intent _Request = shadowOf(_Videos).peekNextStartedActivityForResult().intent;
		VideoItemActivity _Player = AppDriver.next(_Videos);
		assertEquals(_Video.getContent(), played(_Player));
		assertEquals(_Video.getTitle(), ((TextView) _Player.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("12:55", ((TextView) _Player.findViewById(R.id.tv_time_duration)).getText().toString());
		assertEquals("2025-10-05", ((TextView) _Player.findViewById(R.id.tv_publish_time)).getText().toString());
		assertEquals(String.valueOf(_Count), ((TextView) _Player.findViewById(R.id.tv_play_count)).getText().toString());

		// back returns count + 1, which the row shows at once
		_Player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(_Player.isFinishing());
		assertEquals(VideoItemActivity.RESULT_VIDEO_PLAYCOUNT, shadowOf(_Player).getResultCode());
		// receiveResult delivers the player's result to VideoActivity as the system would, and the
		// row must update without a reload.
		shadowOf(_Videos).receiveResult(_Request, shadowOf(_Player).getResultCode(), shadowOf(_Player).getResultIntent());
		assertEquals(String.valueOf(_Count + 1), rowText(_List, 4, R.id.tv_count));

		// either back area of the controller does the same
		tapRow(_Videos, 4);
		VideoItemActivity _Again = AppDriver.next(_Videos);
		_Again.findViewById(R.id.ll_back2).performClick();
		assertTrue(_Again.isFinishing());
		// The second play returns count + 2, because the row already showed count + 1 when this
		// player was started.
		assertEquals(_Count + 2, shadowOf(_Again).getResultIntent().getLongExtra("playCount", 0));

		// the server counted both plays
		AppDriver.pullDown(_List, 400);
		AppDriver.waitUntil(() -> rowText(_List, 4, R.id.tv_count).equals(String.valueOf(_Count + 2)));
	}

	@Test
	public void pullingTheHeaderIsNotATapOnTheRowUnderTheFinger() throws Exception {
		VideoActivity _Videos = openVideos();
		ListView _List = (ListView) _Videos.findViewById(R.id.xListView1);
		// The point 20 px below the top of the first data row is where a plain tap would open the
		// player.
		float _Y = _List.getChildAt(1).getTop() + 20;
		// a short pull refreshes nothing, a long one refreshes; neither opens the player
		for (float _Distance : new float[] { 60, 400 }) {
			// Each gesture starts at _Y and is released _Distance lower.
			AppDriver.release(_List, AppDriver.drag(_List, _Y, _Distance), _Y + _Distance);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertNull(shadowOf(_Videos).peekNextStartedActivity());
		}
		// once the refresh is over (the header row is 0 px again), a tap on the same row still plays it
		AppDriver.waitUntil(() -> _List.getChildAt(0).getHeight() == 0);
		// A drag of 0 px is a plain tap on the same row, and it must still open the player.
		AppDriver.release(_List, AppDriver.drag(_List, _Y, 0), _Y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull(AppDriver.next(_Videos));
	}
}
