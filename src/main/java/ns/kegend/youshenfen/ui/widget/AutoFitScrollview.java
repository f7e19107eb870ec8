/*
 * Caps a ScrollView's height so it wraps short content and scrolls longer content. Only onMeasure
 * changes: it picks a height limit and hands it to ScrollView as an AT_MOST spec.
 */
package ns.kegend.youshenfen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView as tall as its content, but at most a third of the screen; longer content scrolls.
 */
public class AutoFitScrollview extends ScrollView {

    public AutoFitScrollview(Context context) {
        super(context);
    }

    public AutoFitScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The limit is the smaller of a third of the screen and any size the parent imposes. With
        // a 1920 px screen it starts at 640; a parent AT_MOST 500 lowers it to 500, while an
        // UNSPECIFIED parent leaves 640. An EXACTLY spec is also turned into AT_MOST, so short
        // content can measure below the exact size.
        int max = getResources().getDisplayMetrics().heightPixels / 3;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            max = Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
    }
}
