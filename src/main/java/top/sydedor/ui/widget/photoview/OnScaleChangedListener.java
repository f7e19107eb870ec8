/*
 * Receives the scale factor and focus point for each scale change.
 */
package top.sydedor.ui.widget.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
