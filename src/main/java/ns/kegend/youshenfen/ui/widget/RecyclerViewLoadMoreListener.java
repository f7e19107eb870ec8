/*
 * Calls a load-more callback when a list that was last scrolled downward changes scroll state near
 * its end. onScrolled records the direction of the latest delta. On every state change,
 * onScrollStateChanged checks the one layout manager supplied by the chosen constructor against
 * the item count and limit before calling onLoadMore.
 */
package ns.kegend.youshenfen.ui.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {

    /**
     * Rewritten on every onScrolled; true only when the latest vertical delta was positive, so a
     * last upward or purely horizontal scroll suppresses the callback.
     */
    private boolean isSlidingToLast = false;
    /**
     * Lists holding fewer items than this never trigger the callback.
     */
    private int limit;
    private int spanCount;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Each constructor fills exactly one manager field; the others stay null, and
     * onScrollStateChanged tests them in linear, staggered, grid order.
     */
    public RecyclerViewLoadMoreListener(@NonNull LinearLayoutManager linearLayoutManager, @NonNull OnLoadMoreListener onLoadMoreListener, int limit) {
        this.linearLayoutManager = linearLayoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
    }

    public RecyclerViewLoadMoreListener(@NonNull StaggeredGridLayoutManager staggeredGridLayoutManager, int spanCount, @NonNull OnLoadMoreListener onLoadMoreListener, int limit) {
        this.staggeredGridLayoutManager = staggeredGridLayoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
        this.spanCount = spanCount;
    }

    public RecyclerViewLoadMoreListener(@NonNull GridLayoutManager gridLayoutManager, int spanCount, @NonNull OnLoadMoreListener onLoadMoreListener, int limit) {
        this.gridLayoutManager = gridLayoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
        this.spanCount = spanCount;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (linearLayoutManager != null) {
            // The linear case fires only when the very last adapter position is visible.
            if (isSlidingToLast &&
                    linearLayoutManager.getItemCount() >= limit &&
                    linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1)
                onLoadMoreListener.onLoadMore();
        } else if (staggeredGridLayoutManager != null) {
            if (isSlidingToLast && staggeredGridLayoutManager.getItemCount() >= limit) {
                // spanCount must be at least the manager's span count, or the array is rejected.
                // The furthest position over all spans is checked.
                int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[spanCount]);
                int lastVisiblePos = lastVisiblePositions[0];
                for (int pos : lastVisiblePositions) lastVisiblePos = Math.max(lastVisiblePos, pos);

                // With 20 items and spanCount 2 this fires once the furthest visible position is
                // 18 or 19; the grid branch below uses a strict greater-than, so there only 19
                // qualifies.
                if (lastVisiblePos >= staggeredGridLayoutManager.getItemCount() - spanCount)
                    onLoadMoreListener.onLoadMore();
            }
        } else if (isSlidingToLast &&
                gridLayoutManager != null &&
                gridLayoutManager.getItemCount() >= limit &&
                gridLayoutManager.findLastVisibleItemPosition() > gridLayoutManager.getItemCount() - spanCount)
            onLoadMoreListener.onLoadMore();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy means the content moved toward its end in a vertical list.
        if (dy > 0)
            isSlidingToLast = true;
        else
            isSlidingToLast = false;
    }

    /**
     * No flag here records a load in progress, so every qualifying state change calls this again.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
