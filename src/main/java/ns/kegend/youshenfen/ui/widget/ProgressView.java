/*
 * Draws a four-node horizontal progress track for a numeric status. Every size comes from the
 * screen width read in the constructor, not from the view's measured size. setStatus stores the
 * step and onDraw reads it to paint, in order, a grey track, blue fills over reached segments,
 * marker bitmaps on reached nodes, and four labels with the current one emphasised. onMeasure
 * defaults to the full screen width and a quarter of that width in height.
 */
package ns.kegend.youshenfen.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import ns.kegend.youshenfen.R;

public class ProgressView extends View {

    /**
     * Filled once in the constructor from the display; width alone drives all drawing geometry and
     * the default measured size.
     */
    int width = 0;
    int height = 0;

    /**
     * Values 0 to 3 advance one node each; 4 marks node three with the not-passed bitmap and
     * label; any other value reaches the final else of the label chain.
     */
    int status = 0;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The display's full width is used, so a view laid out narrower than the screen still
        // places nodes as if it spanned the whole screen.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#d1d1d1"));
        paint.setTextSize(100);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        int radius = width / 27;
        // The centre line of the nodes.
        int centerY = width / 10;
        int wMargin = width / 8;

        canvas.drawCircle(wMargin, centerY, radius, paint);
        // The four node centres split the span between the margins into three equal segments; at
        // width 1080 they sit at x = 135, 405, 675 and 945.
        canvas.drawCircle(wMargin + (width - wMargin * 2) / 3, centerY, radius, paint);
        canvas.drawCircle(width - wMargin - (width - wMargin * 2) / 3, centerY, radius, paint);
        canvas.drawCircle(width - wMargin, centerY, radius, paint);

        // The grey track's half-height is width/60 (18 at 1080), wider than the blue fill's
        // width/90 (12), so a grey edge shows around the fill.
        canvas.drawRect(wMargin, centerY - width / 60, width - wMargin, centerY + width / 60, paint);

        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.argb(255, 120, 205, 244));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);

        // Segments fill cumulatively: status 1 fills one, 2 fills two, 3 fills all three; status 4
        // passes the first two tests but not the equality, so it fills two like status 2.
        if (status > 0) {
            canvas.drawRect(wMargin, centerY - width / 90, wMargin + (width - wMargin * 2) / 3, centerY + width / 90, fillPaint);
        }

        if (status > 1) {
            canvas.drawRect(wMargin + (width - wMargin * 2) / 3, centerY - width / 90, width - wMargin - (width - wMargin * 2) / 3, centerY + width / 90, fillPaint);
        }

        if (status == 3) {
            canvas.drawRect(width - wMargin - (width - wMargin * 2) / 3, centerY - width / 90, width - wMargin, centerY + width / 90, fillPaint);
        }


        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_progress);
        Bitmap notPassBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_not_pass);

        // Half the bitmap size is subtracted from each node centre so the marker is centred on the
        // node.
        int bw = bitmap.getWidth() / 2;
        int bh = bitmap.getHeight() / 2;

        // The first node's marker is drawn for every status, including 0 and negatives.
        canvas.drawBitmap(bitmap, wMargin - bw, centerY - bh, paint);

        if (status > 0) {
            canvas.drawBitmap(bitmap, wMargin - bw + (width - wMargin * 2) / 3, centerY - bh, paint);
        }

        // For status 4 node three gets the not-passed bitmap and node four gets none, because the
        // else holding both remaining markers is skipped.
        if (status == 4) {
            canvas.drawBitmap(notPassBitmap, width - wMargin - bw - (width - wMargin * 2) / 3, centerY - bh, paint);
        } else {
            if (status > 1) {
                canvas.drawBitmap(bitmap, width - wMargin - bw - (width - wMargin * 2) / 3, centerY - bh, paint);
            }

            if (status > 2) {
                canvas.drawBitmap(bitmap, width - wMargin - bw, centerY - bh, paint);
            }
        }

        Paint labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#999999"));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(width / 25);

        Paint currentLabelPaint = new Paint();
        currentLabelPaint.setColor(Color.parseColor("#666666"));
        currentLabelPaint.setAntiAlias(true);
        currentLabelPaint.setTextSize(width / 25 + 2);

        // Each label starts 1.5 text sizes left of its node centre; at width 1080 the size 43
        // gives tw 64 and size 45 gives btw 67, and all labels share baseline y = width/5 = 216.
        int tw = width / 25 * 3 / 2;
        int btw = (width / 25 + 2) * 3 / 2;
        int offset = width / 5;

        // Exactly one label per status uses the darker, two-pixel-larger currentLabelPaint; the
        // final else covers status 3 and any value outside 0 to 4, emphasising the last label.
        if (status == 0) {
            canvas.drawText("已提交", wMargin - btw, offset, currentLabelPaint);
            canvas.drawText("审核中", wMargin + (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("已通过", width - wMargin - (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("已过期", width - wMargin - tw, offset, labelPaint);
        } else if (status == 1) {
            canvas.drawText("已提交", wMargin - tw, offset, labelPaint);
            canvas.drawText("审核中", wMargin + (width - wMargin * 2) / 3 - btw, offset, currentLabelPaint);
            canvas.drawText("已通过", width - wMargin - (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("已过期", width - wMargin - tw, offset, labelPaint);
        } else if (status == 2) {
            canvas.drawText("已提交", wMargin - tw, offset, labelPaint);
            canvas.drawText("审核中", wMargin + (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("已通过", width - wMargin - (width - wMargin * 2) / 3 - btw, offset, currentLabelPaint);
            canvas.drawText("已过期", width - wMargin - tw, offset, labelPaint);
        } else if (status == 4) {
            canvas.drawText("已提交", wMargin - tw, offset, labelPaint);
            canvas.drawText("审核中", wMargin + (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("未通过", width - wMargin - (width - wMargin * 2) / 3 - btw, offset, currentLabelPaint);
            canvas.drawText("已过期", width - wMargin - tw, offset, labelPaint);
        } else {
            canvas.drawText("已提交", wMargin - tw, offset, labelPaint);
            canvas.drawText("审核中", wMargin + (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("已通过", width - wMargin - (width - wMargin * 2) / 3 - tw, offset, labelPaint);
            canvas.drawText("已过期", width - wMargin - btw, offset, currentLabelPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * Only stores the value; nothing here requests a redraw, so the caller must invalidate for the
     * change to appear.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY)//match_parent , accurate
        {
            result = specSize;
        } else {
            // Without an exact size the height defaults to a quarter of screen width (270 at
            // 1080), capped by the spec size under AT_MOST; UNSPECIFIED keeps the default.
            result = width / 4;
            if (specMode == MeasureSpec.AT_MOST)//wrap_content
            {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY)//match_parent , accurate
        {
            result = specSize;
        } else {
            // Defaults to the full screen width, capped under AT_MOST.
            result = width;
            if (specMode == MeasureSpec.AT_MOST)//wrap_content
            {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

}
