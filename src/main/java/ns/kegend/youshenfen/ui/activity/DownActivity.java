/*
 * Shows two tabs of downline users, each backed by its own BaseDownFragment in a ViewPager linked
 * to a TabLayout. initViews builds both fragments and hands them, with the tab titles, to
 * TabViewPagerAdapter. The two fragments are told apart only by the integer "type" argument: 1 for
 * the first tab and 2 for the second.
 */
package ns.kegend.youshenfen.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.fragment.BaseDownFragment;
import ns.kegend.youshenfen.ui.mvpview.DownMvpView;
import ns.kegend.youshenfen.ui.presenter.DownPresenter;
import ns.kegend.youshenfen.ui.widget.TabViewPagerAdapter;

public class DownActivity extends BaseActivity<DownMvpView, DownPresenter> implements DownMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private BaseDownFragment firstFrag, secondFrag;
    /**
     * Tab titles, kept in the same order as fragments so that title 0 labels fragment 0.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    TabViewPagerAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_down;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("我的下线");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titles.add("一级下线");
        titles.add("二级下线");
        firstFrag = new BaseDownFragment();
        Bundle bundle = new Bundle();
        // This argument is the only difference between the two fragments.
        bundle.putInt("type", 1);
        firstFrag.setArguments(bundle);
        secondFrag = new BaseDownFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        secondFrag.setArguments(bundle1);
        // Added in the same order as the titles above: the first-level fragment first, then the
        // second-level one.
        fragments.add(firstFrag);
        fragments.add(secondFrag);
        adapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // Called after the pager has its adapter, so the tab strip can build one tab per page and
        // label it with that page's title.
        tab.setupWithViewPager(viewpager);
    }

    @Override
    protected DownMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected DownPresenter obtainPresenter() {
        mPresenter = new DownPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initDownLine(List<User> users) {

    }

    @Override
    public void setRefresh(boolean refresh) {

    }
}
