/*
 * Binds each annotated view field of QueryFragment by looking up its id in the given root view and
 * casting it to the field's type, and clears them all again on unbind. The constructor must
 * receive the inflated layout before the fragment touches any view field. ButterKnife's required
 * lookup throws if an id is missing or the view has another type. unbind works once; a second call
 * throws.
 */
package ns.kegend.youshenfen.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ns.kegend.youshenfen.R;

public class QueryFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks that the bindings have already been cleared.
     */
    private QueryFragment target;

    /**
     * source is the root of the inflated layout; the quoted text only names the field in the error
     * raised when a lookup fails.
     */
    @UiThread
    public QueryFragment_ViewBinding(QueryFragment target, View source) {
        this.target = target;

        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", FrameLayout.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name_1, "field 'name1'", TextView.class);
        target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
        target.name2 = Utils.findRequiredViewAsType(source, R.id.name_2, "field 'name2'", TextView.class);
        target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
        target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
        target.name3 = Utils.findRequiredViewAsType(source, R.id.name_3, "field 'name3'", TextView.class);
        target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
        target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
        target.txtDefault = Utils.findRequiredViewAsType(source, R.id.txt_default, "field 'txtDefault'", TextView.class);
        target.txtMili = Utils.findRequiredViewAsType(source, R.id.txt_mili, "field 'txtMili'", TextView.class);
        target.imgMili = Utils.findRequiredViewAsType(source, R.id.img_mili, "field 'imgMili'", ImageView.class);
        target.rlMili = Utils.findRequiredViewAsType(source, R.id.rl_mili, "field 'rlMili'", RelativeLayout.class);
        target.txtExpire = Utils.findRequiredViewAsType(source, R.id.txt_expire, "field 'txtExpire'", TextView.class);
        target.imgExpire = Utils.findRequiredViewAsType(source, R.id.img_expire, "field 'imgExpire'", ImageView.class);
        target.rlExpire = Utils.findRequiredViewAsType(source, R.id.rl_expire, "field 'rlExpire'", RelativeLayout.class);
        target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
        target.imgProgress = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'imgProgress'", ImageView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
        // initViews relies on recycler and swipe, so they must be bound before initViews uses
        // them.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target has been set to null.
        QueryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later unbind call hit the exception above.
        this.target = null;

        // After this the fragment no longer holds its views; swipe being null is what stopRefresh
        // checks before posting.
        target.flStatus = null;
        target.imgLogo = null;
        target.imgSearch = null;
        target.name1 = null;
        target.num1 = null;
        target.ll1 = null;
        target.name2 = null;
        target.num2 = null;
        target.ll2 = null;
        target.name3 = null;
        target.num3 = null;
        target.ll3 = null;
        target.txtDefault = null;
        target.txtMili = null;
        target.imgMili = null;
        target.rlMili = null;
        target.txtExpire = null;
        target.imgExpire = null;
        target.rlExpire = null;
        target.txtProgress = null;
        target.imgProgress = null;
        target.rlProgress = null;
        target.recycler = null;
        target.swipe = null;
        target.rlSearch = null;
    }
}
