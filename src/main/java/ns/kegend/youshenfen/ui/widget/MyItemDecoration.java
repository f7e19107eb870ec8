/*
 * Spaces the cells of a grid equally. getItemOffsets reads the span count from a
 * GridLayoutManager, or 1 for other managers, derives each item's column from its adapter
 * position, and splits the gap so each column gets the same total side inset.
 */
package ns.kegend.youshenfen.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing of the given pixels around and between the cells of a grid, edges included.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public MyItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // Assumes every item spans one column.
        int column = position % spanCount;
        // Splits the gaps so every column ends up with the same width.
        outRect.left = mSpace - column * mSpace / spanCount;
        // With space 30 and 3 columns, left/right are 30/10, 20/20 and 10/30: each column gives up
        // 40, and neighbouring gaps are 10 + 20 = 30.
        outRect.right = (column + 1) * mSpace / spanCount;
        // Only the first row gets a top gap; every item's bottom gap separates it from the next
        // row.
        outRect.top = position < spanCount ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
