package com.ai.moving.mobile.adapter;

import android.widget.ImageView;

import choajd.vjiad.vjaddp.R;

import com.bumptech.glide.b;
import com.bumptech.glide.i_2;
import com.bumptech.glide.q.f_2;
import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import java.util.List;

public class MediaAdapter extends a<MediaModel, BaseViewHolder> {

    public MediaAdapter(List<MediaModel> list) {
        super(R.layout.item_medias, list);
    }

    @Override
    protected void F(BaseViewHolder helper, MediaModel data) {
        helper.setText(R.id.tv_item_home_file_name, data.getName());
        helper.setText(R.id.tv_item_home_file_time, data.getTime());
        ImageView ivFile = helper.getView(R.id.iv_item_home_file);
        if (data.getType() != 0) {
            ivFile.setImageResource(data.getIcon());
        } else {
            i_2 requestBuilder = b.t(M())
                    .r(data.getPath())
                    .S(R.color.default_bg);
            f_2 options = new f_2().c();
            requestBuilder.a(options).r0(ivFile);
        }
        helper.setText(R.id.tv_item_home_file_des, data.getSizeText());
    }
}
