/*
 * An EditText whose right compound drawable is a clear icon. Focus and text changes call
 * updateClearIcon, which shows the icon only while focused and non-empty; onTouchEvent catches a
 * finger lifted over the icon and empties the field, which fires onTextChanged and hides the icon
 * again.
 */
package ns.kegend.youshenfen.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon on the right. The icon shows while the field has focus and text; a
 * touch on it empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable mClear;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Bounds are set by hand because setCompoundDrawables uses the drawable's own bounds;
        // sizing to the line height keeps the icon in step with the text.
        mClear = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = getLineHeight();
        mClear.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    /**
     * Shows the icon only when focused and not empty. The other compound drawables are kept.
     */
    private void updateClearIcon() {
        // Also reached from the super constructor, before mClear is set.
        if (mClear == null) {
            return;
        }
        // Indexes 0 to 3 are left, top, right, bottom; only the right one is replaced.
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? mClear : null;
        // Skips the call when nothing changed, so typing does not reset the drawables on every
        // key.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the view's right edge, padding included.
        // With width 600, right padding 20 and a 48 px icon, lifts at x 532 or more clear the
        // field; the preceding down still went through super.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
            // Consumes the lift so the normal click handling does not also run.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
