package io.vov.vitamio;

/**
 * Stand-in for the Vitamio media player (a native video renderer, not rebuilt here): only the
 * listener types that the app uses.
 */
public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}
}
