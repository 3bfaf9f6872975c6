/*
 * Shows file rows with a name, a time, an icon or picture thumbnail and an optional count, and
 * adds a multi-select edit mode. In normal mode a tap or long press goes to the
 * OnFileActionListener with the item's list position. In edit mode a tap flips a check image
 * between levels 1 and 2 and adds or removes the item in selectedFiles. setEditMode switches
 * modes, empties the selection and rebinds every row, so convert redraws each check image from
 * selectedFiles.
 */
package com.ai.moving.mobile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.entity.HomeFileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    private OnFileActionListener listener;
    /**
     * Holds the chosen items in tap order; contains and remove test membership, so this relies on
     * HomeFileModel equality.
     */
    private final ArrayList<HomeFileModel> selectedFiles = new ArrayList<>();
    private boolean isEditMode;

    public HomeFileAdapter(List<HomeFileModel> list) {
        super(R.layout.item_home_file, list);
    }

    public void setOnFileActionListener(OnFileActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFileModel data) {
        helper.setText(R.id.tv_item_home_file_name, data.getFileName());
        helper.setText(R.id.tv_item_home_file_time, data.getTime());
        ImageView ivFile = helper.getView(R.id.iv_item_home_file);
        // Flag 9 rows have their file loaded by Glide as a center-cropped picture, with the
        // default background color shown while loading; every other flag uses the model's icon
        // resource.
        if (data.getFlag() != 9) {
            ivFile.setImageResource(data.getIcon());
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                    .load(data.getFile())
                    .placeholder(R.color.default_bg);
            RequestOptions options = new RequestOptions().centerCrop();
            requestBuilder.apply(options).into(ivFile);
        }
        TextView tvCount = helper.getView(R.id.tv_item_home_file_des);
        String count = data.getCount();
        if (TextUtils.isEmpty(count)) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(count);
        }

        final ImageView ivCheck = helper.getView(R.id.iv_item_home_file_check);
        if (isEditMode) {
            ivCheck.setVisibility(View.VISIBLE);
            // Level 2 draws the checked state and level 1 the unchecked one; both come from
            // selectedFiles, so recycled views match the selection.
            ivCheck.setImageLevel(selectedFiles.contains(data) ? 2 : 1);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        helper.getView(R.id.ll_item_home_file).setOnClickListener(v -> handleItemClick(ivCheck, data, v));

        helper.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> handleItemLongClick(data, v));
    }

    private void handleItemClick(ImageView ivCheck, HomeFileModel data, View v) {
        if (isEditMode) {
            int level = 1;
            // The toggle reads the level convert last put on the drawable; any level other than 1
            // counts as checked and flips to unchecked.
            if (ivCheck.getDrawable().getLevel() == 1) {
                level = 2;
            }
            ivCheck.setImageLevel(level);
            if (level == 2) {
                selectedFiles.add(data);
            } else {
                selectedFiles.remove(data);
            }
        } else {
            if (listener != null) {
                // The position is the item's place in the data list, not the view holder's
                // position.
                listener.onFileClick(data, getItemPosition(data));
            }
        }
    }

    private boolean handleItemLongClick(HomeFileModel data, View v) {
        if (listener != null) {
            listener.onFileLongClick(data, getItemPosition(data));
        }
        // Returning true consumes the long press, so no click follows it; long presses reach the
        // listener in edit mode too.
        return true;
    }

    public interface OnFileActionListener {
        // 单击事件
        void onFileClick(HomeFileModel model, int index);

        // 长按事件
        void onFileLongClick(HomeFileModel model, int index);
    }

    // --- 编辑模式 ---

    /**
     * 获取所有选中的文件
     **/
    public ArrayList<HomeFileModel> getSelectedFiles() {
        // Returns the live list itself, so it changes with later taps and is emptied by
        // setEditMode.
        return selectedFiles;
    }

    /**
     * 设置编辑模式
     * <li>开关多选模式</li>
     * <li>清空选择历史</li>
     **/
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        selectedFiles.clear();
        notifyDataSetChanged();
    }
}
