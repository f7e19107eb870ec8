/*
 * Connects MainActivity's @BindView fields to views. The constructors look up each id under a
 * source view and assign the result to the matching field of the target, and unbind later sets
 * every one of those fields back to null. The views must exist under the source when a binding is
 * constructed, and unbind may run only once per instance.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ns.kegend.youshenfen.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its error, if the id is absent
    // under source or the view is not of the given class.
    target.imgLook = Utils.findRequiredViewAsType(source, R.id.img_look, "field 'imgLook'", ImageView.class);
    target.txtLook = Utils.findRequiredViewAsType(source, R.id.txt_look, "field 'txtLook'", TextView.class);
    target.rlLook = Utils.findRequiredViewAsType(source, R.id.rl_look, "field 'rlLook'", RelativeLayout.class);
    target.imgDo = Utils.findRequiredViewAsType(source, R.id.img_do, "field 'imgDo'", ImageView.class);
    target.txtDo = Utils.findRequiredViewAsType(source, R.id.txt_do, "field 'txtDo'", TextView.class);
    target.rlDo = Utils.findRequiredViewAsType(source, R.id.rl_do, "field 'rlDo'", RelativeLayout.class);
    target.imgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'imgMine'", ImageView.class);
    target.txtMine = Utils.findRequiredViewAsType(source, R.id.txt_mine, "field 'txtMine'", TextView.class);
    target.rlMine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before the fields, so a second unbind stops at this check with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLook = null;
    target.txtLook = null;
    target.rlLook = null;
    target.imgDo = null;
    target.txtDo = null;
    target.rlDo = null;
    target.imgMine = null;
    target.txtMine = null;
    target.rlMine = null;
    target.llBottom = null;
    target.flContainer = null;
  }
}
