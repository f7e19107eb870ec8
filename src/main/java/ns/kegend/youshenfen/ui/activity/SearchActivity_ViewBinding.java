/*
 * Binds the views of a search screen to the fields of a SearchActivity and later releases them,
 * using Butter Knife's Unbinder contract. The constructor looks up each view by its resource id
 * inside a source view and assigns it to the matching field on the target. unbind reverses this by
 * nulling every one of those fields. The binding keeps its target until unbind, which may run only
 * once per binding.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; unbind sets it to null, which also marks the
   * binding as released.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no explicit source, the activity's window decor view is searched, so every id must
    // exist somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's findRequiredViewAsType, which fails at once if the id is
    // absent or the view is not of the given class; the quoted field name only labels that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", TextView.class);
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
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop referencing its views after unbind.
    target.imgBack = null;
    target.txtSearch = null;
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
    target.txtEmpty = null;
    target.llEmpty = null;
    target.swipe = null;
    target.llResult = null;
    target.edit = null;
  }
}
