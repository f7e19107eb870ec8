/*
 * Stand-in for TagFlowLayout of the flowlayout library (com.zhy:flowlayout-lib), which no registry
 * serves. A small replacement with only what this app uses: showing tags, no selection.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout whose children are the tag views of a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the children with one view per adapter item, in order.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Views are added bare, with no selection or tag-click handling as in the library.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
