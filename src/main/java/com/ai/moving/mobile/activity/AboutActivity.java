/*
 * About screen with a hard-coded version label, a back button that finishes the activity, and an
 * id text that opens IcpActivity when tapped.
 */
package com.ai.moving.mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import choajd.vjiad.vjaddp.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends com.ai.moving.mobile.base.BaseActivity {
	@BindView(R.id.topBar)
	QMUITopBarLayout topBar;
	@BindView(R.id.version)
	TextView version;
	@BindView(R.id.id)
	TextView id;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void initViews() {
		topBar.setTitle("关于我们").setTextColor(Color.BLACK);
		// The back button calls finish directly, with no extra back handling.
		topBar.addLeftImageButton(R.mipmap.set_back_black, R.id.top_bar_right_image).setOnClickListener(this::onBackClick);
		version.setText("V7.6");
		id.setOnClickListener(this::onIcpClick);
	}

	private void onBackClick(View view) {
		finish();
	}

	private void onIcpClick(View view){
		// context is a field inherited from BaseActivity.
		Intent it1 = new Intent(context, IcpActivity.class);
		startActivity(it1);
	}
}
