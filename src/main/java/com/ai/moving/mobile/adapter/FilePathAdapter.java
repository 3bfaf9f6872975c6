/*
 * Binds a list of HomeFileModel items into item_picker_file_path rows, showing only each item's
 * file name.
 */
package com.ai.moving.mobile.adapter;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.entity.HomeFileModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FilePathAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {

    public FilePathAdapter(List<HomeFileModel> list) {
        // The row layout is fixed here, and the given list is handed to the base adapter as its
        // data.
        super(R.layout.item_picker_file_path, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFileModel data) {
        helper.setText(R.id.tv_item_file_name, data.getFileName());
    }
}
