package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the Vitamio media controller (part of a native video player, not rebuilt here): a
 * click on either back area calls the finish listener, and hide hides the controller view.
 */
public class MediaController {

	public interface OnFinishListener {
		void onFinish();
	}

	private View mAnchor;
	private OnFinishListener mFinishListener;

	public MediaController(Context pContext, View pAnchor, LinearLayout pBack1, LinearLayout pBack2) {
		mAnchor = pAnchor;
		View.OnClickListener _Back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFinishListener != null) {
					mFinishListener.onFinish();
				}
			}
		};
		pBack1.setOnClickListener(_Back);
		pBack2.setOnClickListener(_Back);
	}

	public void setFinishLister(OnFinishListener pListener) {
		mFinishListener = pListener;
	}

	public void hide() {
		if (mAnchor != null) {
			mAnchor.setVisibility(View.GONE);
		}
	}
}
