/*
 * Resets a forgotten password in two steps that share one click handler. Tapping the code label
 * asks the presenter to send a code, and the button submits the phone, code and new password. The
 * presenter reports back through startTimer, which locks the label for 60 seconds, and through
 * success, which closes the screen.
 */
package ns.kegend.youshenfen.ui.activity;

import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.ForgetPwdMvpView;
import ns.kegend.youshenfen.ui.presenter.ForgetPwdPresenter;
import ns.kegend.youshenfen.util.CommonUtil;

/**
 * 忘记密码：手机号 + 验证码 + 新密码，重置成功后关闭
 */
public class ForgetPwdActivity extends BaseActivity<ForgetPwdMvpView, ForgetPwdPresenter> implements ForgetPwdMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.txt_code)
    TextView txtCode;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.button)
    Button button;
    private CountDownTimer mTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_pwd;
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
        txtTitle.setText("忘记密码");
        txtCode.setOnClickListener(this);
        button.setOnClickListener(this);
        // The same 60 s countdown as on the register page; the label is disabled while it runs.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling the label on every tick also covers the first tick, so it cannot be
                // tapped again while the countdown runs.
                txtCode.setEnabled(false);
                txtCode.setTextColor(getResources().getColor(R.color.grey_500));
                // Integer division drops the fraction, so 45,300 ms left shows as "45秒".
                txtCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                txtCode.setEnabled(true);
                txtCode.setTextColor(getResources().getColor(R.color.colorAccent));
                txtCode.setText("发送验证码");
            }
        };
    }

    @Override
    protected ForgetPwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ForgetPwdPresenter obtainPresenter() {
        mPresenter = new ForgetPwdPresenter();
        return mPresenter;
    }

    /**
     * Checks run in this order: phone, then (on submit) code, then password; the first failure
     * shows its tip and nothing is sent.
     */
    @Override
    public void onClick(View view) {
        String phone = editPhone.getText().toString().trim();
        // This check runs for both the label and the button, so neither a code request nor a reset
        // goes out without a phone that CommonUtil.isPhoneNumber accepts.
        if (!CommonUtil.isPhoneNumber(phone)) {
            showTipMessage("请输入正确的手机号");
            return;
        }
        // Requesting a code only needs the phone, so the code-label tap stops here without reading
        // the other fields.
        if (view.getId() == R.id.txt_code) {
            mPresenter.sendCode(phone);
            return;
        }
        String code = editCode.getText().toString().trim();
        // The password is trimmed before the length check, so "  12345 " becomes "12345", which
        // has 5 characters and is rejected.
        String pwd = editPwd.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showTipMessage("请输入验证码");
        } else if (pwd.length() < 6) {
            showTipMessage("密码需大于等于六位");
        } else {
            mPresenter.resetPwd(phone, code, pwd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise touch the views of a destroyed
        // screen. Cancelling a timer that was never started does nothing.
        mTimer.cancel();
    }

    @Override
    public void startTimer() {
        // The countdown starts only here, after the presenter reports that the code went out, not
        // when the label is tapped.
        mTimer.start();
        showTipMessage("验证码发送成功，请查收");
    }

    @Override
    public void success() {
        showTipMessage("密码重置成功，请登录");
        finish();
    }
}
