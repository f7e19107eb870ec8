/*
 * Connects ProfileActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id under a root view, by default the activity window's decor
 * view, and assigns it to the matching field. The activity's layout must already be set when the
 * constructor runs, or the lookups fail. unbind nulls all 24 fields and detaches the activity, and
 * it can succeed only once per binding.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ns.kegend.youshenfen.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which is how a second unbind
   * call is detected.
   */
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Using the decor view as the search root lets the lookups reach every view in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under the source view or the view is not of the
    // given class. The quoted text names the field in that error message, and the first failing
    // lookup stops the rest.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.rlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
    target.rlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    target.txtBirth = Utils.findRequiredViewAsType(source, R.id.txt_birth, "field 'txtBirth'", TextView.class);
    target.rlBirth = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'rlBirth'", RelativeLayout.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    target.txtTrade = Utils.findRequiredViewAsType(source, R.id.txt_trade, "field 'txtTrade'", TextView.class);
    target.rlTrade = Utils.findRequiredViewAsType(source, R.id.rl_trade, "field 'rlTrade'", RelativeLayout.class);
    target.txtCompany = Utils.findRequiredViewAsType(source, R.id.txt_company, "field 'txtCompany'", TextView.class);
    target.rlCompany = Utils.findRequiredViewAsType(source, R.id.rl_company, "field 'rlCompany'", RelativeLayout.class);
    target.txtPart = Utils.findRequiredViewAsType(source, R.id.txt_part, "field 'txtPart'", TextView.class);
    target.rlPart = Utils.findRequiredViewAsType(source, R.id.rl_part, "field 'rlPart'", RelativeLayout.class);
    target.txtJob = Utils.findRequiredViewAsType(source, R.id.txt_job, "field 'txtJob'", TextView.class);
    target.rlJob = Utils.findRequiredViewAsType(source, R.id.rl_job, "field 'rlJob'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Clearing target before the fields means a repeated call throws instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no references to its views, and any later use of
    // these fields sees null.
    target.txtTitle = null;
    target.toolbar = null;
    target.imgAvatar = null;
    target.rlAvatar = null;
    target.txtName = null;
    target.rlName = null;
    target.txtNickname = null;
    target.rlNickname = null;
    target.txtGender = null;
    target.rlGender = null;
    target.txtBirth = null;
    target.rlBirth = null;
    target.txtPhone = null;
    target.rlPhone = null;
    target.txtLocation = null;
    target.rlLocation = null;
    target.txtTrade = null;
    target.rlTrade = null;
    target.txtCompany = null;
    target.rlCompany = null;
    target.txtPart = null;
    target.rlPart = null;
    target.txtJob = null;
    target.rlJob = null;
  }
}
