/*
 * Test screen that shows the shared default bitmap from SanShengSystem and opens a progress dialog
 * when its button is clicked.
 */
package com.pelralia.yofotoweidian;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.yofotoweidian.dialog.NormalDialog;
import com.pelralia.yofotoweidian.tool.SanShengSystem;

public class TestActivity extends Activity {
	private ImageView mImageView;
	private NormalDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		mImageView = (ImageView)findViewById(R.id.imageView1);
		mImageView.setImageBitmap(SanShengSystem.getInstance().mDefaultBitmap);
		// Built once here, so each click shows the same dialog instance.
		mDialog = new NormalDialog(this, R.style.TourProgressDialog).createDialog();
	}
	
	/**
	 * Tied to the button in the layout; shows the progress dialog built in onCreate.
	 */
	public void doClick(View v) {
		if (v.getId() == R.id.button1) {
			mDialog.show();
		}
	}
}
