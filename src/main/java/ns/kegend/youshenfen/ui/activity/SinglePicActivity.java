/*
 * Shows one article in full, lets a signed-in user like, dislike or collect it, and shares it to
 * WeChat. initViews reads the Article from the launching intent, fills the header and a WebView
 * from it, asks the presenter for details and builds the share sheet. The presenter's answer
 * arrives in initDetail, which sets the like and collect state and the share title, text, picture
 * and link. Taps on the three action icons change local state, redraw the icons through setImg and
 * then report the new value to the presenter. Sharing runs on a background thread because the
 * thumbnail is fetched with a blocking Glide call.
 */
package ns.kegend.youshenfen.ui.activity;

import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutionException;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.TxtDetailMvpView;
import ns.kegend.youshenfen.ui.presenter.TxtDetailPresenter;
import ns.kegend.youshenfen.util.CommonUtil;
import ns.kegend.youshenfen.util.DateFormatter;
import ns.kegend.youshenfen.util.StatusBarHelper;

public class SinglePicActivity extends
    BaseActivity<TxtDetailMvpView, TxtDetailPresenter> implements TxtDetailMvpView {

  /**
   * Side, in pixels, of the square thumbnail attached to a WeChat share message.
   */
  private static final int THUMB_SIZE = 150;
  Article article;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.collapsing)
  CollapsingToolbarLayout collapsing;
  @BindView(R.id.appbar)
  AppBarLayout appbar;
  @BindView(R.id.img_cover)
  ImageView imgCover;
  @BindView(R.id.txt_title)
  TextView txtTitle;
  @BindView(R.id.txt_name)
  TextView txtName;
  @BindView(R.id.txt_time)
  TextView txtTime;
  @BindView(R.id.img_like)
  ImageView imgLike;
  @BindView(R.id.img_dislike)
  ImageView imgDislike;
  @BindView(R.id.img_collect)
  ImageView imgCollect;
  @BindView(R.id.ll_bottom)
  LinearLayout llBottom;
  @BindView(R.id.img_share)
  ImageView imgShare;

  /**
   * Collect state, 1 when collected and 0 otherwise; seeded by initDetail and flipped by taps.
   */
  private int collection;
  /**
   * Reaction state as setImg draws it: 0 none, 1 liked, 2 disliked.
   */
  private int favor;
  AlertDialog dialog;
  IWXAPI api;
  /**
   * The share fields start empty and are filled by initDetail, so a share sent before the details
   * arrive carries empty values.
   */
  private String shareUrl = "";
  private String sharePic = "";
  private String shareTitle = "";
  private String shareContent = "";

  @Override
  protected int getContentViewId() {
    return R.layout.activity_txt_detail;
  }

  @Override
  protected void initViews() {
    StatusBarHelper.setStatusBarTrans(this, true);
    toolbar.setNavigationIcon(R.mipmap.ic_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    // The intent must carry a Parcelable Article under the key "article"; every later step reads
    // it.
    article = getIntent().getExtras().getParcelable("article");
    String title = article.getTitle();
    String img = article.getPictures();
    if (!TextUtils.isEmpty(img)) {
      // The pictures field is a comma-separated list and only the first entry becomes the cover,
      // e.g. "a.jpg,b.jpg" loads a.jpg.
      Glide.with(this).load(img.split(",")[0]).dontAnimate().centerCrop()
          .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgCover);
    }
    collapsing.setTitle(title);
    txtTitle.setText(title);
    txtName.setText("来源/" + article.getSource());
    WebView wView = findViewById(R.id.txt_html_content);
    String con = article.getContent();
    // The viewport tag makes the WebView lay the HTML out at device width rather than at a wide
    // default width.
    con = "<meta name=\"viewport\" content=\"width=device-width\" >" + con;
    con = con.replace("<img", "<img style=\"height:auto;max-width:80%;\"");//图片高度自适应，最大宽度为80%
    wView.loadDataWithBaseURL(null, con, "text/html", "UTF-8", null);
    txtTime.setText(
        DateFormatter.getLongTime(article.getCreatedTime()) + "  作者/" + article.getAuthor());
    // Asks for the server's view of the article; the result comes back through initDetail.
    mPresenter.getDetail(article.getId());
    // The activity itself handles these three icons in onClick.
    imgLike.setOnClickListener(this);
    imgDislike.setOnClickListener(this);
    imgCollect.setOnClickListener(this);
    imgShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The dialog is built by initShareDialog at the end of initViews, before any tap can reach
        // this listener.
        dialog.show();
      }
    });
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    initShareDialog();
  }

  @Override
  protected TxtDetailMvpView obtainMvpView() {
    return this;
  }

  @Override
  protected TxtDetailPresenter obtainPresenter() {
    mPresenter = new TxtDetailPresenter();
    return mPresenter;
  }

  @Override
  public void onClick(View view) {
    // A uid of 0 means no user is signed in; such taps go to the login screen instead of changing
    // any state.
    if (GenApplication.sUid == 0) {
      CommonUtil.showToastTip("您还未登录，请登录后继续操作");
      CommonUtil.startActivity(this, view, LoginActivity.class, null);
    } else {
      switch (view.getId()) {
        case R.id.img_like:
          // Tapping like again clears it, and from none or dislike it becomes like, e.g. favor 2
          // becomes 1. The icons change before the presenter call, without waiting for its result.
          if (favor == 1) {
            favor = 0;
          } else {
            favor = 1;
          }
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
          // Flips 0 to 1 and 1 to 0.
          collection = 1 - collection;
          setImg();
          mPresenter.collect(article.getId(), collection);
          break;
      }
    }
  }

  private void setImg() {
    if (collection == 1) {
      imgCollect.setImageResource(R.mipmap.ic_collection_s);
    } else {
      imgCollect.setImageResource(R.mipmap.ic_collect_big);
    }
    // Any favor other than 0, 1 or 2 leaves both reaction icons as they were.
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
    }
  }

  @Override
  public void initDetail(Article sArticle) {
    // Copies the server's reaction and collect state onto the local article and the fields, so
    // later taps start from the stored values.
    article.setFavour(sArticle.getFavour());
    article.setCollection(sArticle.getCollection());
    collection = article.getCollection();
    favor = article.getFavour();
    setImg();
    shareUrl = sArticle.getShareUrl();
    // Texts longer than 102 characters are cut to their first 100, e.g. 150 characters become 100,
    // while 101 or 102 characters are kept whole; titles follow the same rule with 52 and 50.
    if (sArticle.getContent().length() > 102) {
      shareContent = sArticle.getContent().substring(0, 100);
    } else {
      shareContent = sArticle.getContent();
    }
    if (sArticle.getTitle().length() > 52) {
      shareTitle = sArticle.getTitle().substring(0, 50);
    } else {
      shareTitle = sArticle.getTitle();
    }
    // A null pictures value leaves sharePic at its previous value, which is empty on the first
    // call.
    if (sArticle.getPictures() != null) {
      sharePic = sArticle.getPictures().split(",")[0];
    }
  }

  private void initShareDialog() {
    // The sheet's two rows pick the WeChat scene: the chat row shares to a session and the friends
    // row to the timeline, and each closes the dialog after starting the share.
    View view = LayoutInflater.from(this).inflate(R.layout.sheet_share, null);
    LinearLayout llWechat = view.findViewById(R.id.ll_wechat);
    LinearLayout llFriend = view.findViewById(R.id.ll_friends);
    llWechat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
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
    dialog = new AlertDialog.Builder(this).setView(view).setCancelable(true).create();
  }

  /**
   * Both branches build the same webpage message and differ only in the scene: true sends to a
   * chat, false to the timeline.
   */
  private void shareWX(boolean session) {
    if (session) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareContent;
            // Glide's get blocks until the 150 by 150 bitmap is ready, which is why this runs off
            // the main thread; if loading fails, an ExecutionException skips the send and shows a
            // tip.
            msg.setThumbImage(Glide.with(getBaseContext())
                .load(sharePic)
                .asBitmap()
                .centerCrop()
                .into(THUMB_SIZE, THUMB_SIZE)
                .get());

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
          } catch (InterruptedException e) {
            e.printStackTrace();
          } catch (ExecutionException e) {
            e.printStackTrace();
            // The tip is posted to the UI thread because this runnable runs on a worker thread.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                showTipMessage("分享失败");
              }
            });
          }
        }
      }).start();
    } else {
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareContent;
            msg.setThumbImage(Glide.with(getBaseContext())
                .load(sharePic)
                .asBitmap()
                .centerCrop()
                .into(THUMB_SIZE, THUMB_SIZE)
                .get());

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Timeline scene, used for the friends row.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
          } catch (InterruptedException e) {
            e.printStackTrace();
          } catch (ExecutionException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                showTipMessage("分享失败");
              }
            });
          }
        }
      }).start();
    }
  }
}
