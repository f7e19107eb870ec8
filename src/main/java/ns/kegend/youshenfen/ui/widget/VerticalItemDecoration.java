/*
 * Gives each item of a list a fixed gap below it and none elsewhere.
 */
package ns.kegend.youshenfen.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given pixels below each item of a vertical list.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VerticalItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets the gap too, so the list ends with blank space.
        outRect.set(0, 0, 0, mSpace);
    }
}
