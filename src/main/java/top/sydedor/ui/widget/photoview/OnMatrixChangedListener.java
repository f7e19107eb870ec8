package top.sydedor.ui.widget.photoview;

import android.graphics.RectF;

/**
 * Reports the new Drawable bounds after each matrix change, not the matrix itself.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
