/*
 * Registration screen that collects nickname, phone, password, SMS code and invite code and passes
 * them to RegisterPresenter. Six booleans are shared by the text watchers and the agreement
 * checkbox, and each change recomputes the same conjunction to enable or disable the submit
 * button. On submit the trimmed values are checked for format before register is called.
 * Requesting a code checks the phone locally and asks the presenter to send it; startTimer, from
 * the view interface, runs a 60-second countdown on the send link. A scanned invite code is shown
 * masked in its field and kept separately in inviteMark.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.RegisterMvpView;
import ns.kegend.youshenfen.ui.presenter.RegisterPresenter;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;
import ns.kegend.youshenfen.util.CommonUtil;

public class RegisterActivity extends BaseActivity<RegisterMvpView, RegisterPresenter> implements RegisterMvpView {

    @BindView(R.id.txt_invite)
    TextView txtInvite;
    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.edit_invite)
    ClearableEditText editInvite;
    /**
     * Created in initViews, started by startTimer and cancelled in onDestroy, so onTick does not
     * keep updating views after the activity is gone.
     */
    private CountDownTimer mTimer;

    @BindView(R.id.edit_nickname)
    ClearableEditText editNickname;
    @BindView(R.id.edit_phone)
    ClearableEditText editPhone;
    @BindView(R.id.edit_pwd)
    ClearableEditText editPwd;
    @BindView(R.id.txt_verify)
    TextView txtVerify;
    @BindView(R.id.txt_code)
    TextView txtCode;
    @BindView(R.id.edit_code)
    ClearableEditText editCode;
    @BindView(R.id.img_check)
    ImageView imgCheck;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.txt_login)
    TextView txtLogin;
    /**
     * Starts true, so the agreement counts as accepted until the user taps img_check; it is part
     * of every enable check.
     */
    private boolean checked = true;
    /**
     * Real invite code from the last scan with a non-empty result; it stays empty until then and
     * replaces the masked field text on submit.
     */
    String inviteMark = "";

    /**
     * Each flag is true while its field's trimmed text is non-empty; all start false, so the
     * button starts disabled.
     */
    private boolean hasPhone;
    private boolean hasPwd;
    private boolean hasCode;
    private boolean hasInvite;
    private boolean hasNickname;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        txtLogin.setOnClickListener(this);

        enableBtn(false);
        button.setOnClickListener(this);
        imgCheck.setOnClickListener(this);

        // Counts down 60000 ms in 1000 ms ticks; onTick shows whole seconds left by integer
        // division, e.g. 59999 ms gives "59秒". The send link is disabled and greyed during the
        // count so a new code cannot be requested, and onFinish restores it.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtCode.setEnabled(false);
                txtCode.setTextColor(getResources().getColor(R.color.grey_500));
                txtCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                txtCode.setEnabled(true);
                txtCode.setTextColor(getResources().getColor(R.color.colorAccent));
                txtCode.setText("发送验证码");
            }
        };

        // Every watcher works the same way: it sets its own flag in afterTextChanged and then
        // recomputes the full conjunction. Because of trim, whitespace-only input counts as empty.
        editNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputNickname = s.toString().trim();
                if (!TextUtils.isEmpty(inputNickname)) {
                    hasNickname = true;
                } else {
                    hasNickname = false;
                }
                enableBtn(hasPhone && hasPwd && hasCode && checked && hasInvite && hasNickname);
            }
        });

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
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
                enableBtn(hasPhone && hasPwd && hasCode && checked && hasInvite && hasNickname);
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
                    hasPwd = true;
                } else {
                    hasPwd = false;
                }
                enableBtn(hasPhone && hasPwd && hasCode && checked && hasInvite && hasNickname);
            }
        });

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputCode = s.toString().trim();
                if (!TextUtils.isEmpty(inputCode)) {
                    hasCode = true;
                } else {
                    hasCode = false;
                }
                enableBtn(hasPhone && hasPwd && hasCode && checked && hasInvite && hasNickname);
            }
        });

        editInvite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputInvite = s.toString().trim();
                if (!TextUtils.isEmpty(inputInvite)) {
                    hasInvite = true;
                } else {
                    hasInvite = false;
                }
                enableBtn(hasPhone && hasPwd && hasCode && checked && hasInvite && hasNickname);
            }
        });

        // Request code 555 is the value onActivityResult matches to pick up the scan result.
        imgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, CaptureQRCodeActivity.class);
                startActivityForResult(intent, 555);
            }
        });

        // The phone is checked locally first, so an invalid number only shows a tip and no send
        // request reaches the presenter.
        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editPhone.getText().toString().trim();
                if (!CommonUtil.isPhoneNumber(phone)) {
                    showTipMessage("请输入正确的手机号");
                    return;
                }
                mPresenter.sendCode(phone);
            }
        });
    }

    /**
     * Enabled means full opacity; disabled means 0.4 alpha, so the button looks inactive as well
     * as ignoring taps.
     */
    private void enableBtn(boolean b){
        if (b){
            button.setEnabled(true);
            button.setAlpha(1f);
        } else {
            button.setEnabled(false);
            button.setAlpha(0.4f);
        }
    }

    @Override
    protected RegisterMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected RegisterPresenter obtainPresenter() {
        // Also stored in mPresenter, which the click handlers use directly.
        mPresenter = new RegisterPresenter();
        return mPresenter;
    }

    /**
     * Dispatches by view id: the login link goes back, the button submits, and the checkbox
     * toggles agreement.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_login:
                onBackPressed();
                break;
            case R.id.button:
                // The watcher flags only guarantee that fields are non-empty, so the values are
                // read again and checked here in order: nickname, phone, invite, password. The
                // first failure shows a tip and returns without registering.
                String nickname = editNickname.getText().toString().trim();
                String phone = editPhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                String invite = editInvite.getText().toString().trim();
                // A scanned invite code is shown masked; the real value is kept in inviteMark
                if (invite.equals("***********")) {
                    invite = inviteMark;
                }

                // Nickname needs at least three characters after trimming, so "ab" is rejected and
                // "abc" passes.
                if (TextUtils.isEmpty(nickname) || nickname.length() < 3) {
                    showTipMessage("请输入昵称，至少三位字符");
                    return;
                }

                if (!CommonUtil.isPhoneNumber(phone)) {
                    showTipMessage("请输入正确的手机号");
                    return;
                }

                // The invite code, including a scanned one taken from inviteMark, must pass the
                // same check as a phone number.
                if (!CommonUtil.isPhoneNumber(invite)) {
                    showTipMessage("邀请码格式不正确");
                    return;
                }

                // Password must have six or more characters after trimming, so "12345" is
                // rejected. The SMS code has no check beyond being non-empty.
                if (pwd.length()<6){
                    showTipMessage("密码需大于等于六位");
                    return;
                }

                mPresenter.register(phone, pwd, code, invite,nickname);
                break;
            case R.id.img_check:
                // Toggles agreement and swaps the icon (ic_select_s when checked), then recomputes
                // the button state because checked is part of the condition.
                checked = !checked;
                if (checked) {
                    imgCheck.setImageResource(R.mipmap.ic_select_s);
                } else {
                    imgCheck.setImageResource(R.mipmap.ic_select);
                }
                enableBtn(hasPhone && hasPwd && hasCode && checked && hasInvite && hasNickname);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 555 is used. A non-empty "result" extra masks the
        // field and stores the real value; setText fires the invite watcher, so hasInvite becomes
        // true. An empty result leaves the field unchanged.
        if (resultCode == RESULT_OK && requestCode == 555) {
            String info = data.getStringExtra("result");
            if (!TextUtils.isEmpty(info)) {
                editInvite.setText("***********");
                inviteMark = info;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void startTimer() {
        // Starting the timer resets the countdown to 60 seconds, and the toast confirms that the
        // code was sent.
        mTimer.start();
        CommonUtil.showToastTip("验证码发送成功，请查收");
    }

    @Override
    public void success() {
        // Shows the tip and closes this screen.
        showTipMessage("注册成功，请登录");
        finish();
    }
}
