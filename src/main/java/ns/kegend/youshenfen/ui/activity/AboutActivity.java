/*
 * Shows a fixed title and an about text that arrives later. initViews asks AboutPresenter for the
 * text, and the presenter hands the About back through initAbout. No view on this screen takes
 * clicks, so onClick is empty.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.About;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.AboutMvpView;
import ns.kegend.youshenfen.ui.presenter.AboutPresenter;

/**
 * 关于我们：显示服务端返回的介绍文字
 */
public class AboutActivity extends BaseActivity<AboutMvpView, AboutPresenter> implements AboutMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_content)
    TextView txtContent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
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
        txtTitle.setText("关于我们");
        // The request comes last in setup, after the toolbar and title are set. The content view
        // stays empty until initAbout runs.
        mPresenter.getAbout();
    }

    @Override
    protected AboutMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected AboutPresenter obtainPresenter() {
        // The presenter is stored in mPresenter as well as returned, because initViews calls
        // getAbout through that field.
        mPresenter = new AboutPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initAbout(About about) {
        // Html.fromHtml turns the markup in the content into styled text, so tags show up as
        // formatting rather than as raw characters.
        txtContent.setText(Html.fromHtml(about.getContent()));
    }
}
