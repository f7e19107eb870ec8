/*
 * Receives each drag as x and y deltas.
 */
package top.sydedor.ui.widget.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
