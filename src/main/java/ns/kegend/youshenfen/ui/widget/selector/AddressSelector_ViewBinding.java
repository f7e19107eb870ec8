/*
 * Connects an AddressSelector's fields to views inside its inflated content view. The constructor
 * looks up each of the five views by id and assigns it to the matching field. ButterKnife's
 * findRequiredViewAsType fails if a view is absent or of the wrong type. unbind sets every field
 * back to null and forgets the target, so a second call throws.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ns.kegend.youshenfen.R;

public class AddressSelector_ViewBinding implements Unbinder {
  private AddressSelector target;

  @UiThread
  public AddressSelector_ViewBinding(AddressSelector target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.pickerProvince = Utils.findRequiredViewAsType(source, R.id.picker_province, "field 'pickerProvince'", LoopView.class);
    target.pickerCity = Utils.findRequiredViewAsType(source, R.id.picker_city, "field 'pickerCity'", LoopView.class);
    target.pickerArea = Utils.findRequiredViewAsType(source, R.id.picker_area, "field 'pickerArea'", LoopView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelector target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding keeps no reference to the selector.
    this.target = null;

    target.pickerProvince = null;
    target.pickerCity = null;
    target.pickerArea = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
