/*
 * Shows the shared media list as transfer rows with a thumbnail, a progress bar, a status label,
 * the bytes done and the total size. Each row's status is looked up in
 * AppState.transmissionStatuses by that row's position, so status entries are expected to line up
 * with AppState.mediaList by index. The bar works in KB, with its maximum rounded up and its
 * progress rounded down.
 */
package com.ai.moving.mobile.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.entity.trans.TransmissionStatusModel;
import com.ai.moving.mobile.util.AppState;
import com.ai.moving.mobile.util.FileUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel;

public class TransmissionAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public TransmissionAdapter() {
        // Rows come from AppState.mediaList rather than from a list given by the caller.
        super(R.layout.item_transmission_media, AppState.mediaList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel data) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(data.getPath()).into(imageView);

        ProgressBar pb_item = helper.getView(R.id.pb_item);
        // The bar counts KB (a started one for the maximum), so a file over 2 GB still fits in its
        // int range.
        pb_item.setMax((int) ((data.getSize() + 1023) / 1024));
        TextView tv_item1 = helper.getView(R.id.tv_item1);
        TextView tv_item2 = helper.getView(R.id.tv_item2);
        // 根据状态进行设置
        TransmissionStatusModel statusModel = AppState.transmissionStatuses.get(getItemPosition(data));
        // A missing status means the transfer has not started: the first label, an empty bar and
        // the zero-KB text.
        if (statusModel != null) {
            switch (statusModel.getType()) {
                case SENDING:
                case PROGRESS:
                    tv_item1.setText(R.string.transmission2);
                    // Progress is floored to whole KB. For example, 1500 bytes done gives 1, on a
                    // bar whose maximum for a 1500-byte file is 2.
                    pb_item.setProgress((int) (statusModel.getProgress() / 1024));
                    tv_item2.setText(FileUtils.formatFileSize(statusModel.getProgress()));
                    break;
                case SUCCESS:
                    tv_item1.setText(R.string.transmission3);
                    // Set straight to the maximum, because the floored byte count could leave a
                    // finished bar short, as in the 1500-byte case.
                    pb_item.setProgress(pb_item.getMax());
                    tv_item2.setText(data.getSizeText());
                    break;
                // Every other status type shows the fourth label with the progress reached so far.
                default:
                    tv_item1.setText(R.string.transmission4);
                    pb_item.setProgress((int) (statusModel.getProgress() / 1024));
                    tv_item2.setText(FileUtils.formatFileSize(statusModel.getProgress()));
                    break;
            }
        } else {
            tv_item1.setText(R.string.transmission1);
            pb_item.setProgress(0);
            tv_item2.setText(R.string._0kb);
        }
        TextView tv_item3 = helper.getView(R.id.tv_item3);
        tv_item3.setText(data.getSizeText());

        TextView tv_item4 = helper.getView(R.id.tv_item4);
        // Only type 2 items show their time text; the others hide the field.
        if (data.getType() == 2) {
            tv_item4.setVisibility(View.VISIBLE);
            tv_item4.setText(data.getTime());
        } else {
            tv_item4.setVisibility(View.GONE);
        }
    }
}
