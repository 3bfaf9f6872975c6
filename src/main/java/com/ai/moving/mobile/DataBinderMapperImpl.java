package com.ai.moving.mobile;

import android.util.SparseIntArray;

import androidx.databinding.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the binding mappers of the two libraries so their generated bindings are found.
 */
public class DataBinderMapperImpl extends c_2 {
    static {
        new SparseIntArray(0);
    }

    @Override
    public List<c_2> a() {
        ArrayList<c_2> result = new ArrayList<c_2>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }
}
