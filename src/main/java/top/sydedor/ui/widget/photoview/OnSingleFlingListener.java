/*
 * Receives a fling's two motion events and its x and y velocities, answering with a boolean.
 */
package top.sydedor.ui.widget.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
