/*
 * Full-screen image pager. The launching bundle supplies a list of image URLs and a starting
 * index, and each URL becomes a GalleryFragment page. A tip shows the current page as
 * position/total. No presenter or view contract is used, and a holder sized to the status bar
 * keeps the toolbar clear of it.
 */
package ns.kegend.youshenfen.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.adapter.FragmentAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.base.MvpView;
import ns.kegend.youshenfen.ui.base.Presenter;
import ns.kegend.youshenfen.ui.fragment.GalleryFragment;
import ns.kegend.youshenfen.util.GenUIUtil;
import ns.kegend.youshenfen.util.StatusBarHelper;

import top.sydedor.ui.widget.photoview.GalleryViewPager;

public class BigImgActivity extends BaseActivity {

    /**
     * Zero-based index of the page shown; the tip text adds one.
     */
    private int currentPager;
    private int sumPager;
    private FragmentAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> images = new ArrayList<>();

    @BindView(R.id.txt_tip)
    TextView txtTip;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    GalleryViewPager viewPager;
    @BindView(R.id.status_holder)
    FrameLayout statusHolder;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image;  //设置ContentViewId
    }

    @Override
    protected void initViews() {//初始化
        StatusBarHelper.setStatusBarTrans(this, false);
        // With the status bar made transparent, this holder takes the bar's height so the content
        // below is not drawn under it.
        statusHolder.getLayoutParams().height = GenUIUtil.getStatusBarHeight();
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initGallery();
    }

    @Override
    protected MvpView obtainMvpView() {
        return null;
    }

    @Override
    protected Presenter obtainPresenter() {//presenter层
        return null;
    }

    @Override
    public void onClick(View view) {//点击事件

    }

    /**
     * 初始化gallery所需的数据
     */
    private void initGallery() {
        images.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the bundle has no "gallery" list, getStringArrayList gives null and no pager is
            // built.
            images = bundle.getStringArrayList("gallery");
            currentPager = bundle.getInt("current");
        }
        if (images != null) {
            sumPager = images.size();
            for (int i = 0; i < sumPager; i++) {
                GalleryFragment fragment = new GalleryFragment();
                fragment.setImgUrl(images.get(i));
                fragmentList.add(fragment);
            }
            adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(adapter);
            // A start index of -1 leaves the tip text unset; for example, current 2 with five
            // images shows "3/5".
            if (currentPager != -1) {
                txtTip.setText((currentPager + 1) + "/" + sumPager);
            }
            // Index 0 is already the pager's first page, so only later pages need the jump, which
            // is made without animation.
            if (currentPager > 0) {
                viewPager.setCurrentItem(currentPager, false);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // currentPager follows every scroll callback, but the tip is rewritten only
                    // once scrolling goes idle, so it does not change mid-swipe.
                    currentPager = position;
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        txtTip.setText((currentPager + 1) + "/" + sumPager);
                    }
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
