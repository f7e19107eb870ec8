package top.sydedor.ui.widget.photoview;

import android.widget.ImageView;

/**
 * The tapped view is passed so one listener can serve several views.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the user taps on the photo view outside of the
     * photo.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
