/*
 * Lets the user type feedback and send it through FeedbackPresenter. The presenter answers through
 * success, which shows a confirmation and closes the screen. The button is the only view wired to
 * onClick, so that method does no id check.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.FeedbackMvpView;
import ns.kegend.youshenfen.ui.presenter.FeedbackPresenter;

/**
 * 意见反馈：提交一段文字，成功后关闭
 */
public class FeedbackActivity extends BaseActivity<FeedbackMvpView, FeedbackPresenter> implements FeedbackMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.button)
    Button button;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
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
        txtTitle.setText("意见反馈");
        button.setOnClickListener(this);
    }

    @Override
    protected FeedbackMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected FeedbackPresenter obtainPresenter() {
        // The presenter is stored in mPresenter as well as returned, because onClick sends
        // feedback through that field.
        mPresenter = new FeedbackPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        // Trimming comes first, so input made only of spaces counts as empty and is never sent; "
        // ok " is sent as "ok".
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showTipMessage("请输入反馈内容");
            return;
        }
        mPresenter.feedback(content);
    }

    @Override
    public void success() {
        showTipMessage("反馈成功");
        finish();
    }
}
