/*
 * Feedback screen with a description field, a phone field and a submit button. onViewClick, wired
 * to btnSubmit by the binding class, shows a prompt toast only when both fields are blank after
 * trimming. If either field has text, it shows a submitted toast and finishes the activity. This
 * code sends the entered text nowhere.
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

public class FeedbackActivity extends AdBaseActivity {

  @BindView(R.id.topBar)
  QMUITopBarLayout topBar;

  @BindView(R.id.edit_des)
  EditText editDes;
  @BindView(R.id.edit_phone)
  EditText editPhone;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected void initViews() {

    topBar.setTitle("意见反馈").setTextColor(Color.BLACK);
    topBar.addLeftImageButton(R.mipmap.set_back_black, R.id.top_bar_right_image).setOnClickListener(this::onBackClick);
  }

  private void onBackClick(View view) {
    finish();
  }

  @OnClick
  public void onViewClick(View view) {
    // Only btnSubmit is routed here; other ids do nothing.
    switch (view.getId()) {
      case R.id.btnSubmit:
        String des = editDes.getText().toString();
        String phone= editPhone.getText().toString();

        // Either field is enough to pass: an empty description with phone "123" still reaches the
        // submitted toast.
        if (des.trim().isEmpty() && phone.trim().isEmpty()) {
          Toast.makeText(activity, "未输入您的意见及联系方式", Toast.LENGTH_SHORT).show();
          break;
        }

        Toast.makeText(activity, "已提交", Toast.LENGTH_SHORT).show();
        finish();
        break;
    }
  }
}
