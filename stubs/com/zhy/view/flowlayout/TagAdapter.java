/*
 * Stand-in for TagAdapter of the flowlayout library (com.zhy:flowlayout-lib), which no registry
 * serves. A small replacement with only what this app uses.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list of items.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    /**
     * The list is kept as given; the library also offers an array constructor and
     * notifyDataChanged().
     */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
