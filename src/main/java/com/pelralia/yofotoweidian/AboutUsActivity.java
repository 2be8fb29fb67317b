/*
 * Shows the About screen: it supplies its layout to the base activity, sets a fixed title, and
 * fills the text view by formatting the version string resource with the app version; its listener
 * and message hooks do nothing.
 */
package com.pelralia.yofotoweidian;

import android.os.Message;
import android.widget.TextView;

import com.pelralia.yofotoweidian.tool.SanShengSystem;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText("关于");
		// 版本号
		((TextView) findViewById(R.id.tv_text)).setText(getString(R.string.aboutus_app_version,
				SanShengSystem.getInstance().getAppVersion()));
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void handleSuccess(Message msg) {
	}
}
