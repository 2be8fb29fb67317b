package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for the Vitamio video view (a native video renderer, not rebuilt here). It keeps the
 * address it is given and reports "prepared" once it has both the address and the listener;
 * playing, seeking and the layout are plain state, nothing is decoded or drawn.
 */
public class VideoView extends View {

	private Uri mUri;
	private MediaController mMediaController;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private boolean mPlaying;
	private long mPosition;
	private int mVideoLayout;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri pUri) {
		mUri = pUri;
		mPosition = 0;
		prepare();
	}

	public void setMediaController(MediaController pController) {
		mMediaController = pController;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener pListener) {
		mOnPreparedListener = pListener;
		prepare();
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener pListener) {
		mOnErrorListener = pListener;
	}

	/**
	 * Calls onPrepared at once on the caller's thread. Vitamio prepares asynchronously and reports
	 * later.
	 */
	private void prepare() {
		if (mUri != null && mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(new MediaPlayer());
		}
	}

	public void start() {
		mPlaying = mUri != null;
	}

	public void seekTo(long pPosition) {
		mPosition = pPosition;
	}

	public long getCurrentPosition() {
		return mPosition;
	}

	public void stopPlayback() {
		mPlaying = false;
	}

	public void resume() {
		start();
	}

	public void setVideoLayout(int pLayout, float pAspectRatio) {
		mVideoLayout = pLayout;
	}
}
