/*
 * Feedback form with two text fields and a submit button. onViewClick, which the binding class
 * wires to btnSubmit, blocks submission with a toast only when both fields are blank after
 * trimming. If either field has text, it shows a success toast and closes the screen. This code
 * passes the text nowhere.
 */
package com.ai.moving.mobile.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.ad.AdBaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AdviceActivity extends AdBaseActivity {

  @BindView(R.id.topBar)
  QMUITopBarLayout topBar;

  @BindView(R.id.etContent)
  EditText etContent;
  @BindView(R.id.etContent2)
  EditText etContent2;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_advice;
  }

  @Override
  protected void initViews() {

    topBar.setTitle("意见反馈").setTextColor(Color.BLACK);
    topBar.addLeftImageButton(R.mipmap.icon_black_back, R.id.top_bar_left_image).setOnClickListener(this::onBackClick);
  }

  private void onBackClick(View view) {
    finish();
  }

  @OnClick
  public void onViewClick(View view) {
    // Only btnSubmit is handled; any other id falls through without action.
    switch (view.getId()) {
      case R.id.btnSubmit:
        String content = etContent.getText().toString();
        String content2 = etContent2.getText().toString();

        // Both fields must be blank to block submission; content "  " with content2 "abc" passes,
        // because trim empties only the first.
        if (content.trim().isEmpty() && content2.trim().isEmpty()) {
          Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
          break;
        }

        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
        break;
    }
  }
}
