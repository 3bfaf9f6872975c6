package com.ai.moving.mobile.adapter;

import choajd.vjiad.vjaddp.R;

import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeIconAdapter extends a<Integer, BaseViewHolder> {

    public HomeIconAdapter(List<Integer> list) {
        super(R.layout.item_home, list);
    }

    @Override
    protected void F(BaseViewHolder baseViewHolder, Integer resid) {
        baseViewHolder.setImageResource(R.id.iv, resid);
    }
}
