/*
 * Stand-in for QMUI's arch module fragment base (com.qmuiteam.qmui.arch.QMUIFragment, written arch.c_2):
 * N() makes the root view, Y(View) runs once that view is created.
 */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class c_2 extends Fragment {

    /**
     * 创建根布局
     */
    protected abstract View N();

    /**
     * 根布局创建之后调用
     */
    protected void Y(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return N();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Y(view);
    }
}
