/*
 * A bottom dialog built only through Builder, whose setters store a title and a view that build
 * passes to the private constructor. The constructor inflates sheet_bottom, fills or hides the
 * title row, places the custom view in the content frame, then turns the window into a full-width
 * strip pinned to the bottom.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import ns.kegend.youshenfen.R;

/**
 * Full-width dialog at the bottom of the screen: an optional title above a custom view. Built with
 * {@link Builder}; a touch outside closes it.
 */
public class BottomSheet extends Dialog {

    private BottomSheet(Context context, String title, View customView) {
        super(context);
        // Window features have to be requested before setContentView, so this must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sheet_bottom);
        TextView txtTitle = findViewById(R.id.txt_sheet_title);
        // Null and empty both count as no title.
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }
        // Without a view the content frame stays empty.
        if (customView != null) {
            ((FrameLayout) findViewById(R.id.fl_sheet_content)).addView(customView);
        }
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // A plain background drops the default dialog insets, so the sheet spans the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Applied after the content is set; the height wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Holds the values until build; each build call makes a fresh BottomSheet from the same
     * values, and a view with a parent cannot be reused.
     */
    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private View mCustomView;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Without a title the title row is hidden.
         */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * The view must not have a parent yet.
         */
        public Builder setCustomView(View view) {
            mCustomView = view;
            return this;
        }

        public BottomSheet build() {
            return new BottomSheet(mContext, mTitle, mCustomView);
        }
    }
}
