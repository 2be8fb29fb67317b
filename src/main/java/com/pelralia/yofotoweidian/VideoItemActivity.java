/*
 * Plays one video passed from the list screen with the Vitamio player, shows its title, duration,
 * publish date and play count, and reports one play to the server when it opens. Playback starts
 * once the player is prepared; a playback error either rebuilds the player or resumes from the
 * current position, and orientation changes switch the full-screen window flags. Leaving through
 * the back key or the controller's finish callback hands the play count plus one back to the
 * caller as RESULT_VIDEO_PLAYCOUNT.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.yofotoweidian.domain.Video;
import com.pelralia.yofotoweidian.task.VideoPlayCountAddTask;
import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.TimeUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击视频展现播放内容
 *
 */
public class VideoItemActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = "VideoItemActivity";
	private TextView mXTitleText;
	private TextView mXDurationTime;
	private TextView mXPublishTimeText;
	private TextView mXplayCountText;
	private VideoView mVideoView;
	private MediaController mMediaController;
	private MediaController.OnFinishListener mFinishListener;
	private LinearLayout mBackLinear1;
	private LinearLayout mBackLinear2;
	private Video mVideo;
	private View mView;
	public static final int HANDLER_ADD_PLAY_COUNT = 3;
	public static final int HANDLER_UPDATE_CURRENT_TIME = 5;
	public static final int HANDLER_PERCENT_COMPLETE = 6;
	public static final int HANDLER_PERCENT_ING = 7;
	/**
	 * Result code that VideoActivity checks before reading the "playCount" extra.
	 */
	public static final int RESULT_VIDEO_PLAYCOUNT = 1001;
	
	@Override
	protected void handleSuccess(Message msg) {
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_item;
	}

	@Override
	protected void initView() {
		// All setup, including the play-count request, happens only when the Vitamio check returns
		// true; otherwise the views stay unbound.
		if(LibsChecker.checkVitamioLibs(this)){
			mVideo = (Video) getIntent().getSerializableExtra("video");
			
			//视频播放量添加1次
			Map<String, String> params = new HashMap<String,String>();
			// hvid identifies the video whose count the server increments; one request is sent
			// each time the view is set up.
			params.put("hvid", String.valueOf(mVideo.getHvid()));
			VideoPlayCountAddTask playCountAddTask = new VideoPlayCountAddTask(mHandler, Constants.URL_VIDEO_PLAYCOUNT_ADD, params, true);
			new Thread(playCountAddTask).start();
			
			mXTitleText = (TextView) findViewById(R.id.tv_title);
			mXDurationTime = (TextView) findViewById(R.id.tv_time_duration);
			mXPublishTimeText = (TextView) findViewById(R.id.tv_publish_time);
			mXplayCountText = (TextView) findViewById(R.id.tv_play_count);
			
			mXTitleText.setText(mVideo.getTitle());
			mXDurationTime.setText(TimeUtil.getTimeOfSec(mVideo.getTimes()));
			// Only the first ten characters of the send date string are shown.
			mXPublishTimeText.setText(mVideo.getSendDate().substring(0, 10));
			mXplayCountText.setText(String.valueOf(mVideo.getPlayCount()));
			
			mView = findViewById(R.id.View1);
			mVideoView = (VideoView) findViewById(R.id.surface_view);
			mBackLinear1 = (LinearLayout) findViewById(R.id.ll_back1);
			mBackLinear2 = (LinearLayout) findViewById(R.id.ll_back2);
			initVideo();
		}
	}
	
	/**
	 * 初始化视频
	 */
	private void initVideo() {
		mVideoView.setVideoURI(Uri.parse(mVideo.getContent()));
		mMediaController = new MediaController(this,mView, mBackLinear1, mBackLinear2);
		// The controller's finish action goes through returnVideoActivity, so it returns the play
		// count just as the back key does.
		mFinishListener = new MediaController.OnFinishListener() {

			@Override
			public void onFinish() {
				returnVideoActivity();
			}
		};
		mMediaController.setFinishLister(mFinishListener);
		mVideoView.setMediaController(mMediaController);
		
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts on prepare rather than right after setVideoURI, because the
				// player can only start once the media is prepared.
				mVideoView.start();
				mVideoView.setVideoLayout(1, 0);
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The position is read before stopPlayback so the else branch can seek back to it.
				long current = mVideoView.getCurrentPosition();
				// 错误码 1/-5 时重新初始化播放，其余情况从当前位置恢复
				if (what == 1 && extra == -5) {
					mVideoView.stopPlayback();
					// Running initVideo again sets the URI, controller and listeners afresh.
					initVideo();
				} else {
					mVideoView.stopPlayback();
					mVideoView.seekTo(current);
					mVideoView.resume();
				}
				
				return false;
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The controller is hidden before and after the relayout so it does not stay over the
        // resized video.
        mMediaController.hide();
        // Full screen follows the requested orientation: portrait clears it, and any other value
        // turns it on.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mVideoView.setVideoLayout(1, 0);
            full(false);
        } else {
            mVideoView.setVideoLayout(1, 0);
            full(true);
        }
       
        mMediaController.hide();
    }
	
	/**
	 * 设置全屏
	 * @param enable
	 */
	private void full(boolean enable) {
        // Both window flags are set together and cleared together, so the window enters and leaves
        // full screen as a whole.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mVideoView != null){
			// Playback is stopped before the reference is dropped so the player does not keep
			// running after the screen is gone.
			mVideoView.stopPlayback();
			mVideoView = null;
		}
	}


	@Override
	protected void setListener() {
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The result is set before the default back handling runs, so the list still receives
			// the count.
			returnVideoActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void returnVideoActivity(){
		Intent intent = new Intent();
		// Example: a video listed with 41 plays returns 42, matching the single increment sent
		// from initView without reading the server's count.
		intent.putExtra("playCount", mVideo.getPlayCount() + 1L);
		setResult(RESULT_VIDEO_PLAYCOUNT, intent);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
