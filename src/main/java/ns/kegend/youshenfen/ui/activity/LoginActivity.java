/*
 * Phone-and-password login screen. Two text watchers track whether each field holds non-blank text
 * and enable the login button only when both do. Pressing the button checks the phone format and
 * passes both values to LoginPresenter. On success the stored user is read back; a complete
 * profile leads to the main screen, otherwise to the profile screen, and this screen closes. Other
 * taps go back, to password recovery or to registration.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.LoginMvpView;
import ns.kegend.youshenfen.ui.presenter.LoginPresenter;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;
import ns.kegend.youshenfen.util.CommonUtil;

public class LoginActivity extends BaseActivity<LoginMvpView, LoginPresenter> implements LoginMvpView {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.edit_phone)
    ClearableEditText editPhone;
    @BindView(R.id.edit_pwd)
    ClearableEditText editPwd;
    @BindView(R.id.txt_forget_pwd)
    TextView txtForgetPwd;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    /**
     * Whether each field holds text after trimming; the watchers set them and combine them to
     * enable the button.
     */
    private boolean hasPhone;
    private boolean hasPwd;

    User user;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        txtRegister.setOnClickListener(this);
        txtForgetPwd.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // The button starts disabled and is enabled only once both watchers have reported text.
        enableBtn(false);
        button.setOnClickListener(this);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputPhone = s.toString().trim();
                if (!TextUtils.isEmpty(inputPhone)) {
                    hasPhone=true;
                } else {
                    hasPhone=false;
                }
                // Uses the non-short-circuit &, which for booleans gives the same result as &&.
                enableBtn(hasPhone&hasPwd);
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputPwd = s.toString().trim();
                if (!TextUtils.isEmpty(inputPwd)) {
                    hasPwd=true;
                } else {
                    hasPwd=false;
                }
                // Same check as the phone watcher, so typing in either field re-evaluates both
                // flags.
                enableBtn(hasPhone&hasPwd);
            }
        });
    }
    /**
     * The disabled state is also shown by dimming the button to 40% opacity.
     */
    private void enableBtn(boolean enable){
        if(enable){
            button.setEnabled(true);
            button.setAlpha(1.0f);
        }else{
            button.setEnabled(false);
            button.setAlpha(0.4f);
        }
    }

    @Override
    protected LoginMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected LoginPresenter obtainPresenter() {
        mPresenter=new LoginPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button:
                // Both values are trimmed the same way the watchers trim them.
                String phone=editPhone.getText().toString().trim();
                String pwd=editPwd.getText().toString().trim();
                // Only the phone format is checked here; the password goes to the presenter as
                // typed, minus surrounding whitespace.
                if(!CommonUtil.isPhoneNumber(phone)){
                    showTipMessage("请输入正确的手机号");
                }else{
                    mPresenter.login(phone,pwd);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_forget_pwd:
                startActivity(new Intent(this,ForgetPwdActivity.class));
                break;
            case R.id.txt_register:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
        }
    }

    @Override
    public void success() {
        user = ModelHelper.fetchUser();
        // Users with an incomplete profile are sent to fill it in first
        if (!TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getArea()) && !TextUtils.isEmpty(user.getCompany()) && !TextUtils.isEmpty(user.getDepartment()) && !TextUtils.isEmpty(user.getIndustry()) && !TextUtils.isEmpty(user.getPosition())) {
            startActivity(new Intent(this, MainActivity.class));
        }else{
            showTipMessage("请完善个人信息");
            startActivity(new Intent(this, ProfileActivity.class));
        }
        finish();
    }

}
