package com.pelralia.yofotoweidian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Splash screen: fades the image in over 2000 ms, then opens login after the same delay and
 * finishes itself.
 */
public class GuideActivity extends Activity {
	
	private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        AlphaAnimation _AlphaAnimation = new AlphaAnimation(0, 1);
        _AlphaAnimation.setDuration(2000);
        mImage = (ImageView)findViewById(R.id.img_guide);
        mImage.setAnimation(_AlphaAnimation);
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}, 2000);
    }
    
}
