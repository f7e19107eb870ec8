package top.sydedor.ui.widget.photoview;

import android.view.View;

/**
 * Coordinates are plain view coordinates, unlike the percentages in OnPhotoTapListener.
 */
public interface OnViewTapListener {

    /**
     * A simple callback to receive callbacks when the user taps on the photo view,
     * with the x and y coordinates of the tap.
     */
    void onViewTap(View view, float x, float y);
}
