/*
 * Connects a DateSelector's wheels and buttons to views in its inflated layout. The year, month
 * and day fields are found under the province, city and area ids of the shared picker layout. Each
 * lookup fails if the view is missing or of the wrong type. unbind clears all five fields, and a
 * second call throws.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ns.kegend.youshenfen.R;

public class DateSelector_ViewBinding implements Unbinder {
  private DateSelector target;

  @UiThread
  public DateSelector_ViewBinding(DateSelector target, View source) {
    this.target = target;

    // Year, month and day map to the province, city and area ids, in that order.
    target.pickerYear = Utils.findRequiredViewAsType(source, R.id.picker_province, "field 'pickerYear'", LoopView.class);
    target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.picker_city, "field 'pickerMonth'", LoopView.class);
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.picker_area, "field 'pickerDay'", LoopView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSelector target = this.target;
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerYear = null;
    target.pickerMonth = null;
    target.pickerDay = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
