/*
 * Binds MediaModel items into file rows with a name, a time, a picture or icon, and the size text.
 */
package com.ai.moving.mobile.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import choajd.vjiad.vjaddp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public MediaAdapter(List<MediaModel> list) {
        super(R.layout.item_medias, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel data) {
        helper.setText(R.id.tv_item_home_file_name, data.getName());
        helper.setText(R.id.tv_item_home_file_time, data.getTime());
        ImageView ivFile = helper.getView(R.id.iv_item_home_file);
        // Type 0 items are loaded from their path by Glide, center-cropped, with the default
        // background color shown until ready; any other type shows the model's icon resource.
        if (data.getType() != 0) {
            ivFile.setImageResource(data.getIcon());
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                    .load(data.getPath())
                    .placeholder(R.color.default_bg);
            RequestOptions options = new RequestOptions().centerCrop();
            requestBuilder.apply(options).into(ivFile);
        }
        // Uses the model's own ready-made size text instead of formatting the byte count here.
        helper.setText(R.id.tv_item_home_file_des, data.getSizeText());
    }
}
