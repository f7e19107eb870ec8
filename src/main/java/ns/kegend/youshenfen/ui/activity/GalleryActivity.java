/*
 * Shows one article as a swipeable picture gallery with its title, author, time and text, plus
 * like, dislike, collect and share controls. The article arrives as a Parcelable intent extra.
 * initViews fills the text, builds one GalleryFragment per comma-separated picture URL and asks
 * the presenter for details. The reply comes back through initDetail, which sets the favor and
 * collection state and the share fields. Like, dislike and collect clicks change local state,
 * redraw the icons through setImg and then report the new value to the presenter. A HideEvent on
 * the event bus toggles the top bar and bottom text, and sharing builds a web-page message for
 * WeChat on a background thread.
 */
package ns.kegend.youshenfen.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.event.HideEvent;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.adapter.FragmentAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.fragment.GalleryFragment;
import ns.kegend.youshenfen.ui.mvpview.GalleryMvpView;
import ns.kegend.youshenfen.ui.presenter.GalleryPresenter;
import ns.kegend.youshenfen.ui.widget.AutoFitScrollview;
import ns.kegend.youshenfen.util.CommonUtil;
import ns.kegend.youshenfen.util.DateFormatter;
import ns.kegend.youshenfen.util.GenUIUtil;
import ns.kegend.youshenfen.util.StatusBarHelper;

import org.greenrobot.eventbus.Subscribe;

import top.sydedor.ui.widget.photoview.GalleryViewPager;

/**
 * obtainMvpView returns this activity, so the presenter's callbacks such as initDetail land here.
 */
public class GalleryActivity extends BaseActivity<GalleryMvpView,GalleryPresenter> implements GalleryMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.status_holder)
    FrameLayout statusHolder;
    @BindView(R.id.view_pager)
    GalleryViewPager viewPager;
    @BindView(R.id.txt_tip)
    TextView txtTip;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_author)
    TextView txtAuthor;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.scroll_bottom)
    AutoFitScrollview scrollBottom;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.img_dislike)
    ImageView imgDislike;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_top)
    LinearLayout rlTop;

    /**
     * Holds one GalleryFragment per picture URL, in the order the URLs appear in the pictures
     * string; the FragmentAdapter pages over this list.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Zero-based index of the page last reported by the pager; the tip shows it plus one, e.g.
     * index 2 of 5 pages shows 3/5.
     */
    private int currentPager;
    private int sumPager;
    private String images;
    private String videos;
    Article article;
    /**
     * 1 when the article is collected, 0 otherwise; the collect click flips it with 1 -
     * collection, so it must stay 0 or 1.
     */
    private int collection;
    // 0 = none, 1 = liked, 2 = disliked
    private int favor;
    /**
     * True while the top bar and bottom text panel are visible; hide flips it on each HideEvent.
     */
    private boolean showing=true;

    /**
     * Width and height in pixels of the square thumbnail loaded for share messages.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * The four share fields hold empty strings until initDetail fills them from the presenter's
     * reply.
     */
    private String shareUrl="";
    private String sharePic="";
    private String shareTitle="";
    private String shareContent="";

    AlertDialog dialog;
    IWXAPI api;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViews() {
        // Registers for HideEvent; onDestroy unregisters, so the two calls must stay paired.
        AppService.getBus().register(this);
        StatusBarHelper.setStatusBarTrans(this, false);
        // Sizes the placeholder view to the status bar height, so content sits below the now
        // transparent status bar.
        statusHolder.getLayoutParams().height=GenUIUtil.getStatusBarHeight();

        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Requires an Article under the key article in the intent extras; the text fields below
        // and every later click use it.
        article= getIntent().getExtras().getParcelable("article");
        txtAuthor.setText("文/"+article.getAuthor());
        txtTime.setText(DateFormatter.getLongTime(article.getCreatedTime()));
        txtTitle.setText(article.getTitle());
        txtContent.setText(article.getContent());
        // The reply is delivered to initDetail, which sets the icon state and the share fields.
        mPresenter.getDetail(article.getId());
        initGallery();

        imgLike.setOnClickListener(this);
        imgDislike.setOnClickListener(this);
        imgCollect.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // The dialog is built here because the share icon's listener only calls show on it.
        initShareDialog();
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
    }

    @Override
    protected GalleryMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected GalleryPresenter obtainPresenter() {
        mPresenter=new GalleryPresenter();
        return mPresenter;
    }

    /**
     * Guests (sUid 0) get a login tip and are sent to LoginActivity, and no state changes.
     * Otherwise local state changes first, the icons are redrawn and then the new value goes to
     * the presenter.
     */
    @Override
    public void onClick(View view) {
        if(GenApplication.sUid==0){
            CommonUtil.showToastTip("您还未登录，请登录后继续操作");
            CommonUtil.startActivity(GalleryActivity.this,view,LoginActivity.class,null);
        }else {
            switch (view.getId()) {
                case R.id.img_like:
                    // Tapping like again clears it; from none or dislike it becomes like. E.g.
                    // favor 2 then a like tap gives 1, and setImg also resets the dislike icon.
                    if (favor == 1) {
                        favor = 0;
                    } else {
                        favor = 1;
                    }
                    setImg();
                    mPresenter.like(article.getId(), favor);
                    break;
                case R.id.img_dislike:
                    // Mirrors the like case: tapping dislike again clears it, otherwise it becomes
                    // 2 and replaces any like.
                    if (favor == 2) {
                        favor = 0;
                    } else {
                        favor = 2;
                    }
                    setImg();
                    mPresenter.like(article.getId(), favor);
                    break;
                case R.id.img_collect:
                    // Toggles between 0 and 1: 0 becomes 1, 1 becomes 0.
                    collection = 1 - collection;
                    setImg();
                    mPresenter.collect(article.getId(), collection);
                    break;
            }
        }
    }

    /**
     * Builds pages from the comma-separated pictures string. E.g. "a,b,c" gives three fragments
     * and the tip 1/3. When the string is null, no adapter is set and the tip is left unchanged.
     */
    private void initGallery() {
        images=article.getPictures();
        currentPager=0;
        if (images != null) {
            String [] urls=images.split(",");
            sumPager = urls.length;
            for (int i = 0; i < sumPager; i++) {
                GalleryFragment fragment= new GalleryFragment();
                fragment.setImgUrl(urls[i]);
                fragmentList.add(fragment);
            }
            adapter = new FragmentAdapter(getSupportFragmentManager(),
                    fragmentList);
            viewPager.setAdapter(adapter);
            if (currentPager != -1) {
                txtTip.setText(currentPager+1+"/"+sumPager)
                ;
            }
            if(currentPager>0){
                viewPager.setCurrentItem(currentPager,false);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Records the position reported while scrolling; the tip is rewritten only
                    // once the pager settles to idle, using this last value.
                    currentPager=position;
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if(state==ViewPager.SCROLL_STATE_IDLE) {
                        txtTip.setText((currentPager + 1) + "/" + sumPager);
                    }
                }
            });
        }
    }

    /**
     * Each HideEvent flips visibility: the first hides the bottom text and top bar, the next shows
     * them again.
     */
    @Subscribe
    public void hide(HideEvent event ){
        if (showing) {
            scrollBottom.setVisibility(View.GONE);
            rlTop.setVisibility(View.GONE);
        }else{
            scrollBottom.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.VISIBLE);
        }
        showing=!showing;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppService.getBus().unregister(this);
    }

    @Override
    public void initDetail(Article sArticle) {
        article.setFavour(sArticle.getFavour());
        article.setCollection(sArticle.getCollection());
        collection=article.getCollection();
        favor=article.getFavour();
        setImg();

        shareUrl=sArticle.getShareUrl();
        if(sArticle.getContent().length()>102){
            shareContent=sArticle.getContent().substring(0,100);
        }else{
            shareContent=sArticle.getContent();
        }
        if(sArticle.getTitle().length()>52){
            shareTitle=sArticle.getTitle().substring(0,50);
        }else{
            shareTitle=sArticle.getTitle();
        }
        if (sArticle.getPictures() != null) {
            sharePic=sArticle.getPictures().split(",")[0];
        }
    }

    /**
     * Redraws the three icons from collection and favor; a favor outside 0, 1 and 2 leaves the
     * like and dislike icons unchanged.
     */
    private void setImg() {
        if(collection==1){
            imgCollect.setImageResource(R.mipmap.ic_collection_s);
        }else{
            imgCollect.setImageResource(R.mipmap.ic_collect_big);
        }
        switch (favor){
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

    /**
     * Inflates the share sheet. The chat option shares to a single chat and the friends option
     * shares to the timeline; each dismisses the dialog after starting the share.
     */
    private void initShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.sheet_share, null);
        LinearLayout llWechat=view.findViewById(R.id.ll_wechat);
        LinearLayout llFriend=view.findViewById(R.id.ll_friends);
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
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();
    }

    /**
     * Runs on a new thread because Glide's get() blocks until the thumbnail is loaded. session
     * true sends to a chat and false sends to the timeline; the two branches differ only in the
     * scene.
     */
    private void shareWX(boolean session) {
        if(session){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl =shareUrl;

                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareTitle;
                        msg.description = shareContent;
                        Bitmap thumb = Glide.with(getBaseContext())
                                .load(sharePic)
                                .asBitmap()
                                .centerCrop()
                                .into(THUMB_SIZE,THUMB_SIZE)
                                .get();
                        msg.setThumbImage(thumb);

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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTipMessage("分享失败");
                            }
                        });
                    }
                }
            }).start();
        }else{

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl =shareUrl;

                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareTitle;
                        msg.description = shareContent;
                        Bitmap thumb = Glide.with(getBaseContext())
                                .load(sharePic)
                                .asBitmap()
                                .centerCrop()
                                .into(THUMB_SIZE,THUMB_SIZE)
                                .get();
                        msg.setThumbImage(thumb);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Timeline scene; otherwise identical to the session branch above.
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
