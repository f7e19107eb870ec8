/*
 * Lets a screen draw beneath a transparent status bar and choose light or dark status bar icons.
 */
package ns.kegend.youshenfen.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling.
 */
public class StatusBarHelper {

    /**
     * Makes the status bar transparent with the layout drawn beneath it (API 21+); darkText asks for
     * dark icons on light screens (API 23+), false keeps light icons for dark screens.
     */
    public static void setStatusBarTrans(Activity activity, boolean darkText) {
        // Below API 21 the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The layout then runs under the status bar, so views need top space, such as
        // GenUIUtil.getStatusBarHeight().
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces all flags at once, so darkText false also drops a light-status-bar flag set
        // earlier.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
