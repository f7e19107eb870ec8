/*
 * A wheel picker drawn by hand. Touches go to a GestureDetector: drags move mScrollY directly,
 * while flings, taps and plain releases end in settle, which sets mSelected, tells the listener
 * and glides the Scroller to that row. computeScroll copies the glide into mScrollY frame by frame
 * and onDraw paints the rows around it. mSelected changes at once on settle; mScrollY catches up
 * over the glide.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker showing five rows of text with the selected one in the middle. A drag, fling or tap
 * on a row moves the wheel; once it settles on a row, the listener gets that row's index.
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Two and a half times the 16 sp text size; at a density of 3 the text is 48 px and a row 120
     * px.
     */
    private final int mItemHeight;

    private List<String> mItems = new ArrayList<>();
    private LoopScrollListener mListener;
    private int mSelected;
    /**
     * Pixels the wheel has moved from row 0; row i is centred when this is i * mItemHeight.
     */
    private int mScrollY;
    /**
     * Set by settle during a touch event so onTouchEvent does not settle the same lift twice.
     */
    private boolean mSettled;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mItemHeight = (int) (textSize * 2.5f);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xffafafaf);
        // Copies size and centring from the row paint; only the colour differs, so this must
        // follow the row paint setup.
        mCenterPaint.set(mTextPaint);
        mCenterPaint.setColor(0xff313131);
        mLinePaint.setColor(0xffd5d5d5);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any glide so the finger takes over from the current position.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, advancing to later rows; the
                // result is held between row 0 and the last row, and an empty list holds it at 0.
                mScrollY = Math.max(0, Math.min(mScrollY + (int) distanceY, (mItems.size() - 1) * mItemHeight));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Projects a quarter second of travel: at mScrollY 240, rows of 120 and an upward
                // fling of -2000 px/s, (240 + 500) / 120 rounds to row 6 before clamping.
                settle(Math.round((mScrollY - velocityY / 4f) / mItemHeight));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Turns the tap into a content position: with height 600, mScrollY 240 and a tap
                // at y 420, (240 + 120) / 120 picks row 3.
                settle(Math.round((mScrollY + e.getY() - getHeight() / 2f) / mItemHeight));
                return true;
            }
        });
    }

    /**
     * Shows the given rows. The selected index is kept; if the new list is too short it moves to
     * the last row and the listener is told.
     */
    public void setDataList(List<String> items) {
        // The list is copied, so later changes to the caller's list do not reach the wheel.
        mItems = new ArrayList<>(items);
        // With mSelected 7 and five new rows it becomes 4 and the listener is told 4; an empty
        // list gives 0.
        int selected = clamp(mSelected);
        boolean changed = selected != mSelected;
        select(selected);
        if (changed && mListener != null) {
            // Called after select, so getSelectedItem already returns the new index.
            mListener.onItemSelect(selected);
        }
    }

    /**
     * Selects a row without an animation and without calling the listener.
     */
    public void setInitPosition(int position) {
        // Clamped against the current list, so call this after setDataList; with no data any
        // position becomes 0.
        select(clamp(position));
    }

    public void setLoopListener(LoopScrollListener listener) {
        mListener = listener;
    }

    public int getSelectedItem() {
        return mSelected;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    private void select(int index) {
        // Stops a running glide, which would otherwise overwrite mScrollY in computeScroll.
        mScroller.forceFinished(true);
        mSelected = index;
        mScrollY = index * mItemHeight;
        invalidate();
    }

    /**
     * Selects the row at once and tells the listener; the wheel then glides there.
     */
    private void settle(int index) {
        // Set before the empty check so onTouchEvent does not try again on an empty list.
        mSettled = true;
        if (mItems.isEmpty()) {
            return;
        }
        mSelected = clamp(index);
        // Glides over 200 ms from where the wheel is to the chosen row.
        mScroller.startScroll(0, mScrollY, 0, mSelected * mItemHeight - mScrollY, 200);
        invalidate();
        if (mListener != null) {
            mListener.onItemSelect(mSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset for each event so only a settle during this event counts.
        mSettled = false;
        mGesture.onTouchEvent(event);
        int action = event.getActionMasked();
        // A plain drag that ends without a fling or tap snaps to the nearest row.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mSettled) {
            // With rows of 120, a drag left at mScrollY 300 rounds 2.5 up to row 3.
            settle(Math.round((float) mScrollY / mItemHeight));
        }
        // Always claims the event so the whole gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs as part of drawing; invalidate keeps frames coming until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows high unless the parent's spec limits or fixes the height; the width takes the
        // parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        // Draws only rows whose centres lie within half the view height, plus one extra row on
        // each side so rows entering the edges appear.
        int first = Math.max(0, (mScrollY - centerY) / mItemHeight - 1);
        int last = Math.min(mItems.size() - 1, (mScrollY + centerY) / mItemHeight + 1);
        for (int i = first; i <= last; i++) {
            // Row i sits i rows below row 0, shifted up by the scroll, so row mScrollY /
            // mItemHeight lands on the centre.
            int y = centerY + i * mItemHeight - mScrollY;
            // Rows within half a row of the centre use the darker paint.
            Paint paint = Math.abs(y - centerY) < mItemHeight / 2 ? mCenterPaint : mTextPaint;
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on y.
            canvas.drawText(mItems.get(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
