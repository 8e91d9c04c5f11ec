package com.caldavio.smartvm.adapter;

import android.content.Context;

import java.util.List;

/**
 * A list adapter whose rows all share one layout.
 */
public abstract class BaseCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
