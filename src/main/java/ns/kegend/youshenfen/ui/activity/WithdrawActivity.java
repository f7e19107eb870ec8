/*
 * Lets a user request a withdrawal to an Alipay account or a bank card. initViews picks the mode
 * and the maximum amount from the intent extras and shows the matching input group. Only when the
 * stored user profile is complete does it wire the submit button and a live conversion preview;
 * otherwise it opens the profile screen. onClick checks the inputs in order and hands a valid
 * request to the presenter, whose success callback closes the screen.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.WithdrawMvpView;
import ns.kegend.youshenfen.ui.presenter.WithdrawPresenter;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;
import ns.kegend.youshenfen.util.CommonUtil;

public class WithdrawActivity extends
    BaseActivity<WithdrawMvpView, WithdrawPresenter> implements WithdrawMvpView {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.txt_title)
  TextView txtTitle;
  @BindView(R.id.ll_ali)
  LinearLayout llAli;
  @BindView(R.id.ll_card)
  LinearLayout llCard;
  @BindView(R.id.edit_name)
  ClearableEditText editName;
  @BindView(R.id.edit_bank)
  ClearableEditText editBank;
  @BindView(R.id.edit_money)
  ClearableEditText editMoney;
  @BindView(R.id.edit_ali)
  ClearableEditText editAli;
  @BindView(R.id.button)
  Button button;
  @BindView(R.id.edit_bank_num)
  ClearableEditText editBankNum;
  @BindView(R.id.txt_num)
  TextView txtNum;

  /**
   * True for Alipay and false for a bank card; read from the "status" extra.
   */
  private boolean ali = false;
  /**
   * Upper bound for the amount, read from the "maxValue" extra. It stays 0.0 without extras, so
   * every amount then fails the balance check.
   */
  private double maxValue = 0.0;

  User user;

  @Override
  protected int getContentViewId() {
    return R.layout.activity_withdraw;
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
    // Without extras the screen falls back to bank-card mode.
    if (getIntent().getExtras() != null) {
      ali = getIntent().getExtras().getBoolean("status");
      maxValue = getIntent().getExtras().getDouble("maxValue");
    }
    if (ali) {
      txtTitle.setText("支付宝提现");
      llAli.setVisibility(View.VISIBLE);
      llCard.setVisibility(View.GONE);
    } else {
      txtTitle.setText("银行卡提现");
      llAli.setVisibility(View.GONE);
      llCard.setVisibility(View.VISIBLE);
    }

    user = ModelHelper.fetchUser();
    // All six profile fields must be non-empty. If any is empty, this method attaches no listener,
    // so the button and the preview stay inert.
    if (!TextUtils.isEmpty(user.getName())
        && !TextUtils.isEmpty(user.getArea())
        && !TextUtils.isEmpty(user.getCompany())
        && !TextUtils.isEmpty(user.getDepartment())
        && !TextUtils.isEmpty(user.getIndustry())
        && !TextUtils.isEmpty(user.getPosition())) {

      button.setOnClickListener(this);
      editMoney.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          // The preview divides the typed amount by 100, e.g. 250 shows 2.50; values below 1 clear
          // it.
          String info = editable.toString().trim();
          if (TextUtils.isEmpty(info)) {
            txtNum.setText("");
          } else {
            double money = Double.valueOf(info);
            if (money >= 1) {
              double yuan = money / 100;
              txtNum.setText("可兑换人民币" + String.format("%.2f", yuan) + "元");
            } else {
              txtNum.setText("");
            }
          }
        }
      });
    } else {
      showTipMessage("请完善个人信息");
      // The withdraw screen stays open underneath the profile screen.
      startActivity(new Intent(this, ProfileActivity.class));
    }
  }

  @Override
  protected WithdrawMvpView obtainMvpView() {
    return this;
  }

  @Override
  protected WithdrawPresenter obtainPresenter() {
    mPresenter = new WithdrawPresenter();
    return mPresenter;
  }

  @Override
  public void onClick(View view) {
    // Checks run in a fixed order and stop at the first failure: name, amount, then the account
    // and, for cards only, the bank.
    String name = editName.getText().toString().trim();
    String account;
    if (ali) {
      account = editAli.getText().toString().trim();
    } else {
      account = editBankNum.getText().toString().trim();
    }
    String bank = editBank.getText().toString().trim();
    String money = editMoney.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      showTipMessage("请输入真实姓名");
    } else if (TextUtils.isEmpty(money)) {
      showTipMessage("请输入提现金额");
    } else {
      if (ali) {
        if (TextUtils.isEmpty(account)) {
          showTipMessage("请输入支付宝账号");
          return;
        }
      } else {
        if (TextUtils.isEmpty(account)) {
          showTipMessage("请输入银行账号");
          return;
        }
        if (TextUtils.isEmpty(bank)) {
          showTipMessage("请输入开户银行");
          return;
        }
      }
      // The whole-unit amount must lie between 100 and maxValue, e.g. with maxValue 350 the valid
      // range is 100 to 350. An amount that is no whole number, or too large for an int, shows a
      // tip instead.
      int realMoney;
      try {
        realMoney = Integer.valueOf(money);
      } catch (NumberFormatException e) {
        showTipMessage("请输入正确的提现金额");
        return;
      }
      if (realMoney > maxValue) {
        showTipMessage("米粒余额不足");
      } else if (realMoney < 100) {
        showTipMessage("提现米粒数不能小于100");
      } else {
        if (ali) {
          // The last argument is 0 for Alipay, which is sent with an empty bank name, and 1 for a
          // bank card.
          mPresenter.withdraw(account, realMoney, name, "", 0);
        } else {
          mPresenter.withdraw(account, realMoney, name, bank, 1);
        }
      }
    }
  }

  @Override
  public void success() {
    showTipMessage("提现申请已提交，请等待后续处理");
    // The keyboard is closed before finish so it does not stay up over the previous screen.
    CommonUtil.closeKeyboard(this);
    finish();
  }
}
