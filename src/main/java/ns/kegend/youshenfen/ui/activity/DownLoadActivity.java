/*
 * Shows HTML content from the server in a WebView, together with the installed app version.
 * onCreate sets the layout, binds the views, and sets the title, back navigation and version text.
 * initViews asks DownloadPresenter for the content, and the presenter delivers it through
 * initDownload. initDownload wraps the content in styling and a script before loading it.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Download;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.DownloadMvpView;
import ns.kegend.youshenfen.ui.presenter.DownloadPresenter;

public class DownLoadActivity extends BaseActivity<DownloadMvpView, DownloadPresenter> implements DownloadMvpView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_download)
    WebView webDownload;
    @BindView(R.id.txt)
    TextView txt;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initViews() {
        // mPresenter must already have been assigned by obtainPresenter before this runs.
        mPresenter.getDownload();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected DownloadMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected DownloadPresenter obtainPresenter() {
        mPresenter = new DownloadPresenter();
        return mPresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);

        txtTitle.setText("安装二维码");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Looks up this app's own package; if NameNotFoundException is thrown, the trace is
        // printed and the text stays as the layout set it.
        try {
            txt.setText("当前版本: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDownload(Download download) {
        // JavaScript must be on for the appended script, which hides images.
        webDownload.getSettings().setJavaScriptEnabled(true);
        String content = download.getContent();
        // The viewport meta tag fits the page to the device width.
        String withViewport = "<meta name=\"viewport\" content=\"width=device-width\" >" + content;
        // Every literal "<img" gains the center_image class and a scaling style; the match is
        // case-sensitive, so uppercase tags are left unchanged.
        String withImgStyle = withViewport.replace("<img", "<img class=\"center_image\" style=\"height:auto;max-width:100%;\"");
        String head = "<head>\n" +
                "     <style>\n" +
                "     .center_image { width: 100%}\n" +
                "     .hide_image { display: none}\n" +
                "     </style>\n";
        // The script hides center_image images whose natural width is under 100 pixels once
        // loaded, and any that fail to load; for example, a 64-pixel-wide image is hidden, while
        // an 800-pixel one stays and is scaled to full width.
        String foot = "<script>\n" +
                "     var imgs = document.getElementsByClassName('center_image');\n" +
                "     for (var i = 0; i < imgs.length; i++) {\n" +
                "     imgs[i]['index']=i;\n" +
                "     imgs[i].addEventListener('load', function() {\n" +
                "     if (imgs[this.index].naturalWidth < 100) {\n" +
                "     this.className += ' hide_image';\n" +
                "     }\n" +
                "     });\n" +
                "     imgs[i].addEventListener('error', function() {\n" +
                "     this.className += ' hide_image';\n" +
                "     });\n" +
                "     }\n" +
                "     </script>";
        String html = head + withImgStyle + foot;
        // With a null base URL, relative links inside the content have no page address to resolve
        // against.
        webDownload.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
