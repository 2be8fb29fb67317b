package com.pelralia.yofotoweidian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Splash screen: fades the image in over 2000 ms, then opens login after the same delay and
 * finishes itself, unless the user has left it before then.
 */
public class GuideActivity extends Activity {
	
	private ImageView mImage;
	private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        AlphaAnimation _AlphaAnimation = new AlphaAnimation(0, 1);
        _AlphaAnimation.setDuration(2000);
        mImage = (ImageView)findViewById(R.id.img_guide);
        mImage.setAnimation(_AlphaAnimation);
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the delay drops the pending opening of login.
        mHandler.removeCallbacksAndMessages(null);
    }
    
}
