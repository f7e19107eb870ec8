/*
 * Shows one article passed in the launching intent, then asks the presenter for the article's
 * current like and collect state and its share link, which come back through initDetail. The favor
 * and collection fields hold that state. Taps on the like, dislike and collect icons change it
 * locally, redraw the icons through setImg and send the new value to the presenter. Those taps
 * need a logged-in user; otherwise they open the login screen. The share icon opens a dialog,
 * built once in initViews, whose two entries send the article as a WeChat webpage link to a chat
 * or to the timeline.
 */
package ns.kegend.youshenfen.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.PureTxtMvpView;
import ns.kegend.youshenfen.ui.presenter.PureTxtPresenter;
import ns.kegend.youshenfen.util.CommonUtil;
import ns.kegend.youshenfen.util.DateFormatter;

public class PureTxtActivity extends BaseActivity<PureTxtMvpView,PureTxtPresenter>
        implements PureTxtMvpView {

    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_title1)
    TextView txtTitle1;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.img_dislike)
    ImageView imgDislike;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    Article article;
    IWXAPI api;
    /**
     * 0 when not collected and 1 when collected; it is flipped by subtracting it from 1.
     */
    private int collection;
    /**
     * 0 means no vote, 1 liked and 2 disliked; setImg ignores any other value.
     */
    private int favor;
    /**
     * These stay empty until initDetail fills them, so a share sent before the detail arrives
     * carries empty text and an empty link.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareMsg = "";

    AlertDialog dialog;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_pure_txt;
    }

    @Override
    protected void initViews() {

        txtTitle.setText("文章详情");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PureTxtActivity.this.onBackPressed();
            }
        });
        // The caller must put a Parcelable Article under the key "article"; if the intent has no
        // extras, getExtras returns null and this line throws.
        article = getIntent().getExtras().getParcelable("article");
        txtTitle1.setText(article.getTitle());
        txtName.setText("文/" + article.getAuthor());
        txtContent.setText(article.getContent());
        txtTime.setText(DateFormatter.getLongTime(article.getCreatedTime()));

        // The reply arrives through initDetail, which fills the vote, collect and share fields.
        mPresenter.getDetail(article.getId());

        imgLike.setOnClickListener(this);
        imgDislike.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The dialog is built here, so the share icon listener above always has a dialog to show.
        initShareDialog();
    }

    @Override
    protected PureTxtMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected PureTxtPresenter obtainPresenter() {
        mPresenter = new PureTxtPresenter();
        return mPresenter;
    }


    @Override
    public void onClick(View view) {
        // A uid of 0 means no one is logged in; the tap then only opens the login screen and
        // leaves the vote and collect state unchanged.
        if (GenApplication.sUid == 0) {
            CommonUtil.showToastTip("您还未登录，请登录后继续操作");
            CommonUtil.startActivity(this, view, LoginActivity.class, null);
        } else {
            switch (view.getId()) {
                case R.id.img_like:
                    // Tapping like a second time clears the vote: 1 becomes 0, while 0 or 2
                    // becomes 1, which replaces a dislike.
                    if (favor == 1) {
                        favor = 0;
                    } else {
                        favor = 1;
                    }
                    // The icons change before the presenter call, so the screen shows the new
                    // state right away.
                    setImg();
                    mPresenter.like(article.getId(), favor);
                    break;
                case R.id.img_dislike:
                    if (favor == 2) {
                        favor = 0;
                    } else {
                        favor = 2;
                    }
                    setImg();
                    mPresenter.like(article.getId(), favor);
                    break;
                case R.id.img_collect:
                    // For example, 0 becomes 1 and 1 becomes 0.
                    collection = 1 - collection;
                    setImg();
                    mPresenter.collect(article.getId(), collection);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initDetail(final Article sArticle) {
        // Copies the server state onto the intent's article, so the article matches the fields set
        // below.
        article.setFavour(sArticle.getFavour());
        article.setCollection(sArticle.getCollection());
        collection = article.getCollection();
        favor = article.getFavour();
        setImg();
        shareUrl = sArticle.getShareUrl();
        // The description is cut only when it is longer than 102 characters: a 150-character text
        // keeps its first 100, and a 102-character text is kept whole.
        if (sArticle.getContent().length() > 102) {
            shareMsg = sArticle.getContent().substring(0, 100);
        } else {
            shareMsg = sArticle.getContent();
        }
        // The same rule applies to the title with 50 and 52: a 60-character title keeps 50
        // characters, and a 52-character title stays whole.
        if (sArticle.getTitle().length() > 52) {
            shareTitle = sArticle.getTitle().substring(0, 50);
        } else {
            shareTitle = sArticle.getTitle();
        }
    }

    private void setImg() {
        // Any collection value other than 1 shows the uncollected icon.
        if (collection == 1) {
            imgCollect.setImageResource(R.mipmap.ic_collection_s);
        } else {
            imgCollect.setImageResource(R.mipmap.ic_collect_big);
        }
        switch (favor) {
            case 0:
                imgLike.setImageResource(R.mipmap.ic_like_big);
                imgDislike.setImageResource(R.mipmap.ic_dislike_big);
                break;
            case 1:
                imgLike.setImageResource(R.mipmap.ic_like_s);
                imgDislike.setImageResource(R.mipmap.ic_dislike_big);
                break;
            case 2:
                imgLike.setImageResource(R.mipmap.ic_like_big);
                imgDislike.setImageResource(R.mipmap.ic_dislike_s);
                break;
            default:
                break;
        }
    }

    /**
     * When session is true the link goes to a single chat, otherwise to the timeline; the link,
     * title and description come from initDetail and the thumbnail comes from the app logo.
     */
    private void shareWX(boolean session) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareMsg;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (session) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }
    private void initShareDialog() {
        // The sheet is inflated with no parent because the dialog supplies its own container.
        View view = LayoutInflater.from(this).inflate(R.layout.sheet_share, null);

        LinearLayout llWechat = view.findViewById(R.id.ll_wechat);
        LinearLayout llFriend = view.findViewById(R.id.ll_friends);
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry closes the dialog after sending, and the result of sendReq is not
                // checked.
                shareWX(true);
                dialog.dismiss();
            }
        });


        llFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWX(false);
                dialog.dismiss();
            }
        });


        dialog = (
                new AlertDialog.Builder(this)
                        .setView(view)
                        .setCancelable(true)
                        .create());
    }
}
