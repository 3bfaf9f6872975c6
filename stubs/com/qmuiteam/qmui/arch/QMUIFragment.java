/*
 * Stand-in for QMUI's arch module fragment base (com.qmuiteam.qmui.arch.QMUIFragment):
 * onCreateView() makes the root view, onViewCreated(View) runs once that view is created.
 */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /**
     * 创建根布局
     */
    protected abstract View onCreateView();

    /**
     * 根布局创建之后调用
     */
    protected void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
