/*
 * Collects the old password, a new one and its confirmation, checks them locally and passes the
 * pair to the presenter to change the password. Three text watchers each update one flag. The
 * button is enabled only when all three trimmed fields are non-empty. On click, the new password
 * must be at least 6 characters and equal the confirmation before editPwd is called. success,
 * called back by the presenter, shows a message and closes the screen.
 */
package ns.kegend.youshenfen.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.EditPwdMvpView;
import ns.kegend.youshenfen.ui.presenter.EditPwdPresenter;

public class EditPwdActivity extends BaseActivity<EditPwdMvpView, EditPwdPresenter> implements EditPwdMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_pwd_old)
    TextView pwdOld;
    @BindView(R.id.edit_pwd_new)
    TextView pwdNew;
    @BindView(R.id.edit_pwd_again)
    TextView pwdAgain;
    @BindView(R.id.button)
    Button button;
    /**
     * Each flag records whether its field holds non-blank text; the button state depends on all
     * three together.
     */
    private boolean hasOld = false;
    private boolean hasNew = false;
    private boolean hasAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    protected EditPwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected EditPwdPresenter obtainPresenter() {
        mPresenter = new EditPwdPresenter();
        return mPresenter;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtTitle.setText("修改密码");
        // All three fields start empty, so the button starts disabled.
        enableBtn(false);

        pwdOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String info = pwdOld.getText().toString().trim();
                if (!TextUtils.isEmpty(info))
                    hasOld = true;
                else
                    hasOld = false;
                // Rechecked on every edit of any field, so clearing one field disables the button
                // again even while the others stay filled.
                if (hasOld && hasNew && hasAgain)
                    enableBtn(true);
                else
                    enableBtn(false);
            }
        });
        pwdNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String info = pwdNew.getText().toString().trim();
                if (!TextUtils.isEmpty(info))
                    hasNew = true;
                else
                    hasNew = false;
                if (hasOld && hasNew && hasAgain)
                    enableBtn(true);
                else
                    enableBtn(false);
            }
        });
        pwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String info = pwdAgain.getText().toString().trim();
                if (!TextUtils.isEmpty(info))
                    hasAgain = true;
                else
                    hasAgain = false;
                if (hasOld && hasNew && hasAgain)
                    enableBtn(true);
                else
                    enableBtn(false);
            }
        });
        // The activity itself handles the click, through onClick below.
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so leading and trailing spaces never become part of the passwords that are
        // sent.
        String pwd_old = pwdOld.getText().toString().trim();
        String pwd_new = pwdNew.getText().toString().trim();
        String pwd_again = pwdAgain.getText().toString().trim();
        // Length is checked before equality. "abc12" fails here with 5 characters even if the
        // confirmation matches. "abc123" against "abc124" passes this check and fails the next
        // one.
        if (pwd_new.length() < 6) {
            showTipMessage("密码至少六位数字或字符");
        } else if (!pwd_new.equals(pwd_again)) {
            showTipMessage("确认密码需与新密码相同");
        } else {
            // The old password only has to be non-blank to reach this point; it is passed on as
            // typed, after trimming.
            mPresenter.editPwd(pwd_old, pwd_new);
        }
    }

    /**
     * Disabled buttons are dimmed to 40% opacity; enabled ones are drawn fully opaque.
     */
    private void enableBtn(boolean enable) {
        if (enable) {
            button.setEnabled(true);
            button.setAlpha(1.0f);
        } else {
            button.setEnabled(false);
            button.setAlpha(0.4f);
        }
    }

    /**
     * Shows the message and then closes the screen, returning the user to the previous screen.
     */
    @Override
    public void success() {
        showTipMessage("密码修改成功");
        finish();
    }
}
