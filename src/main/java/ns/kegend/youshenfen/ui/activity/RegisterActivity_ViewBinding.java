/*
 * View binding for RegisterActivity. The constructor looks up twelve views by id under a root view
 * and assigns them to the activity's fields; each lookup fails if the view is missing or has the
 * wrong type. unbind clears the same fields. mTimer and the state flags are not touched.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were already cleared.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.txtInvite = Utils.findRequiredViewAsType(source, R.id.txt_invite, "field 'txtInvite'", TextView.class);
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    target.editInvite = Utils.findRequiredViewAsType(source, R.id.edit_invite, "field 'editInvite'", ClearableEditText.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", ClearableEditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", ClearableEditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", ClearableEditText.class);
    target.txtVerify = Utils.findRequiredViewAsType(source, R.id.txt_verify, "field 'txtVerify'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", ClearableEditText.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.txtLogin = Utils.findRequiredViewAsType(source, R.id.txt_login, "field 'txtLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled, so a second unbind throws
    // IllegalStateException instead of clearing twice.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views after unbinding.
    target.txtInvite = null;
    target.imgScan = null;
    target.editInvite = null;
    target.editNickname = null;
    target.editPhone = null;
    target.editPwd = null;
    target.txtVerify = null;
    target.txtCode = null;
    target.editCode = null;
    target.imgCheck = null;
    target.button = null;
    target.txtLogin = null;
  }
}
