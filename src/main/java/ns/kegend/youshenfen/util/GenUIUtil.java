/*
 * Looks up the platform status bar height for layouts drawn beneath the status bar.
 */
package ns.kegend.youshenfen.util;

import android.content.res.Resources;

import ns.kegend.youshenfen.core.GenApplication;

/**
 * Sizes of system UI parts.
 */
public class GenUIUtil {

    /**
     * The status bar height in pixels, from the platform's "status_bar_height" dimension (0 if absent).
     */
    public static int getStatusBarHeight() {
        Resources res = GenApplication.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is missing, hence the 0 result.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
