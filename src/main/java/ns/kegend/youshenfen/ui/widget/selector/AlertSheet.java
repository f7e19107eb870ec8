/*
 * Base for the selector sheets: subclasses supply mContentView and build mSheet, and show and
 * dismiss forward to that sheet.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.content.Context;
import android.view.View;

public class AlertSheet {

    protected View mContentView;
    protected BottomSheet mSheet;
    protected Context mContext;


    /**
     * Does nothing until a subclass has built mSheet.
     */
    public void show() {
        if (mSheet != null) {
            mSheet.show();
        }
    }

    public void dismiss() {
        if (mSheet != null) {
            mSheet.dismiss();
        }
    }
}
