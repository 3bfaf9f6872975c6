/*
 * Tools screen with buttons for picture compression, video compression and a file browser. A tap
 * only records the choice and calls showAd. onAdClosed then launches the media picker for an image
 * or a video, or starts AllFileActivity. The picker result reaches handlePickResult, which uses
 * the request code set from the choice to open the matching compression screen for the first
 * picked item.
 */
package com.ai.moving.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.AllFileActivity;
import com.ai.moving.mobile.activity.CompressVidActivity;
import com.ai.moving.mobile.activity.PicCompressActivity;
import com.ai.moving.mobile.base.BaseFragment;
import com.quexin.pickmedialib.MediaPickerContract;
import com.quexin.pickmedialib.MediaPickerParameter;
import com.quexin.pickmedialib.MediaPickerResult;

public class ToolFragment extends BaseFragment {
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    /**
     * Registered in onAttach. onAdClosed launches it, so registration must already have happened.
     */
    private ActivityResultLauncher<MediaPickerParameter> resultLauncher;
    /**
     * 1 is picture, 2 is video and 3 is the file browser. The value is -1 before any tap, and
     * onAdClosed ignores that value.
     */
    private int            selection = -1;

    // The request code tells whether a picture (1) or a video (2) was picked
    private void handlePickResult(MediaPickerResult result) {
        // An unsuccessful result does nothing. On success only entry 0 of the media list is read,
        // so a success must carry at least one item.
        if (result.isSuccess()) {
            switch (result.getRequestCode()) {
                case 1:
                    PicCompressActivity.launcher.launch(context, result
                            .getMediaList()
                            .get(0)
                            .getPath());
                    break;
                case 2:
                    CompressVidActivity.Companion.start(context,result.getMediaList().get(0));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
    }

    @Override
    protected void onAdClosed() {
        MediaPickerParameter parameter;
        switch (selection) {
            case 1:
                parameter = new MediaPickerParameter();
                parameter.image();
                // The request code is the selection itself, so handlePickResult sees 1 for this
                // image pick and 2 for the video pick below.
                parameter.requestCode(selection);
                resultLauncher.launch(parameter);
                break;
            case 2:
                parameter = new MediaPickerParameter();
                parameter.video();
                parameter.requestCode(selection);
                resultLauncher.launch(parameter);
                break;
            case 3:
                startActivity(new Intent(context, AllFileActivity.class));
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // AndroidX requires activity-result registration before the fragment is created, which is
        // why it happens here rather than on click.
        super.onAttach(context);
        resultLauncher = registerForActivityResult(new MediaPickerContract
                (), result -> handlePickResult(result));
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                selection = 1;
                break;
            case R.id.qib2:
                selection = 2;
                break;
            case R.id.qib3:
                selection = 3;
                break;
        }
        showAd();
    }
}
