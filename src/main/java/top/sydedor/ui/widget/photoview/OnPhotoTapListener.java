package top.sydedor.ui.widget.photoview;

import android.widget.ImageView;

/**
 * Coordinates are relative to the photo; OnViewTapListener gives the view's own coordinates.
 */
public interface OnPhotoTapListener {

    /**
     * A simple callback to receive callbacks when the user taps on the photo
     * view. x and y coordinates are given as percentage of positions on the
     * photo.
     *
     * @param x
     *            x coordinate
     * @param y
     *            y coordinate
     */
    void onPhotoTap(ImageView view, float x, float y);
}
