/*
 * Displays a list of drawable resource ids, one per item_home row, each set as the image of the iv
 * view.
 */
package com.ai.moving.mobile.adapter;

import choajd.vjiad.vjaddp.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeIconAdapter(List<Integer> list) {
        super(R.layout.item_home, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer resid) {
        baseViewHolder.setImageResource(R.id.iv, resid);
    }
}
