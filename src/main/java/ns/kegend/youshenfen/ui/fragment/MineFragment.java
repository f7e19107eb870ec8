/*
 * Builds the profile screen from the locally cached user and routes taps on its rows to other
 * activities. initViews wires every row and the logout button to a single onClick switch and
 * paints the cached user. It asks MinePresenter for fresh data only when GenApplication.sUid is
 * positive. onResume repaints from the cache each time the fragment resumes, so changes written to
 * the cache elsewhere show when the user returns. initName writes a new nickname into the cache
 * before showing it, which keeps the cache and the screen in step.
 */
package ns.kegend.youshenfen.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.activity.AboutActivity;
import ns.kegend.youshenfen.ui.activity.CardActivity;
import ns.kegend.youshenfen.ui.activity.CollectionActivity;
import ns.kegend.youshenfen.ui.activity.DownActivity;
import ns.kegend.youshenfen.ui.activity.EditPwdActivity;
import ns.kegend.youshenfen.ui.activity.FeedbackActivity;
import ns.kegend.youshenfen.ui.activity.MainActivity;
import ns.kegend.youshenfen.ui.activity.MiliActivity;
import ns.kegend.youshenfen.ui.activity.ProfileActivity;
import ns.kegend.youshenfen.ui.activity.QRCodeActivity;
import ns.kegend.youshenfen.ui.base.BaseFragment;
import ns.kegend.youshenfen.ui.mvpview.MineMvpView;
import ns.kegend.youshenfen.ui.presenter.MinePresenter;
import ns.kegend.youshenfen.util.CommonUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineFragment extends BaseFragment<MineMvpView, MinePresenter> implements MineMvpView, View.OnClickListener {

    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.rl_mili)
    RelativeLayout rlMili;
    @BindView(R.id.rl_card)
    RelativeLayout rlCard;
    @BindView(R.id.rl_profile)
    RelativeLayout rlProfile;
    @BindView(R.id.rl_down)
    RelativeLayout rlDown;
    @BindView(R.id.rl_collection)
    RelativeLayout rlCollection;
    @BindView(R.id.rl_qrcode)
    RelativeLayout rlQrcode;
    @BindView(R.id.rl_edit_pwd)
    RelativeLayout rlEditPwd;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.button)
    Button button;

    @BindView(R.id.img_back)
    ImageView imgBack;

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initViews() {
        // All rows share this fragment as their listener and onClick dispatches on the view id, so
        // a new row needs both a listener here and a case there.
        rlCard.setOnClickListener(this);
        rlMili.setOnClickListener(this);
        rlDown.setOnClickListener(this);
        rlProfile.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        rlQrcode.setOnClickListener(this);
        rlEditPwd.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        button.setOnClickListener(this);
        setUpUserInfo();
        // Logout sets sUid to 0, so only a positive uid triggers the presenter fetch; otherwise
        // the cached values stay.
        if (GenApplication.sUid > 0) {
            mPresenter.getUserInfo();
        }
    }

    /**
     * Repaints the header from ModelHelper.fetchUser and can run repeatedly, since it only
     * overwrites view content.
     */
    private void setUpUserInfo() {
        User user = ModelHelper.fetchUser();
        // Gender 0 clears the icon, and 1 and 2 pick the male or female icon; any other value
        // leaves the previous icon in place.
        switch (user.getGender()) {
            case 0:
                imgGender.setImageBitmap(null);
                break;
            case 1:
                imgGender.setImageResource(R.mipmap.ic_male);
                break;
            case 2:
                imgGender.setImageResource(R.mipmap.ic_female);
                break;
        }
        // An empty or null nickname falls back to a default display name.
        if (!TextUtils.isEmpty(user.getNickname())) {
            txtName.setText(user.getNickname());
        } else {
            txtName.setText("有身份用户");
        }
        // Masks the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901;
        // strings without such a run show unchanged.
        txtPhone.setText(user.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // Without an avatar URL neither image is loaded, so both views keep whatever they showed
        // before.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(getContext())
                    .load(user.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .centerCrop()
                    .into(imgAvatar);
            // The same avatar also fills imgBack, with identical caching and cropping options.
            Glide.with(getContext())
                    .load(user.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .centerCrop()
                    .into(imgBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repainting on each resume picks up cache writes made while another activity was on top.
        setUpUserInfo();
    }

    @Override
    protected MineMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MinePresenter obtainPresenter() {
        mPresenter = new MinePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Logout zeroes both the persisted uid and the in-memory sUid so later checks of
                // either see no user, then clears app state and opens MainActivity.
                AppService.getPreferencesHelper().saveConfig("uid", 0);
                GenApplication.sUid = 0;
                GenApplication.clear();
                CommonUtil.startActivity(getActivity(), button, MainActivity.class, null);
                break;
            case R.id.rl_mili:
                CommonUtil.startActivity(getActivity(), v, MiliActivity.class, null);
                break;
            case R.id.rl_card:
                CommonUtil.startActivity(getActivity(), v, CardActivity.class, null);
                break;
            case R.id.rl_down:
                CommonUtil.startActivity(getActivity(), v, DownActivity.class, null);
                break;
            case R.id.rl_profile:
                CommonUtil.startActivity(getActivity(), v, ProfileActivity.class, null);
                break;
            case R.id.rl_collection:
                CommonUtil.startActivity(getActivity(), v, CollectionActivity.class, null);
                break;
            case R.id.rl_qrcode:
                CommonUtil.startActivity(getActivity(), v, QRCodeActivity.class, null);
                break;
            case R.id.rl_edit_pwd:
                CommonUtil.startActivity(getActivity(), v, EditPwdActivity.class, null);
                break;
            case R.id.rl_about:
                CommonUtil.startActivity(getActivity(), v, AboutActivity.class, null);
                break;
            case R.id.rl_feedback:
                CommonUtil.startActivity(getActivity(), v, FeedbackActivity.class, null);
                break;
        }
    }

    /**
     * Updates the cached user's nickname so later calls to fetchUser return it, then shows it right
     * away.
     */
    @Override
    public void initName(String name) {
        User user = ModelHelper.fetchUser();
        user.setNickname(name);
        // Caching before updating the view means the onResume repaint keeps the new name instead
        // of reverting to the old one.
        ModelHelper.cacheUser(user);
        txtName.setText(name);
    }
}
