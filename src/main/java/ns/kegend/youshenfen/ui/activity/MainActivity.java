/*
 * Hosts the home screen's three tabs: a bottom bar of three RelativeLayout buttons chooses which
 * fragment is visible in the fl_container frame. initViews adds the first two fragments up front,
 * tagged "0" and "1", and shows only the first. onClick maps the tapped button to a tab index.
 * tabSwitch then hides the previous tab's fragment, restyles the icons and labels, and shows the
 * fragment tagged with the new index, adding it on first use. mCurrentTab and mLastTab carry the
 * selection between clicks, and the third tab opens only when GenApplication.sUid is non-zero.
 */
package ns.kegend.youshenfen.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.fragment.MineFragment;
import ns.kegend.youshenfen.ui.fragment.NewsFragment;
import ns.kegend.youshenfen.ui.fragment.QueryFragment;
import ns.kegend.youshenfen.ui.mvpview.MainMvpView;
import ns.kegend.youshenfen.ui.presenter.MainPresenter;
import ns.kegend.youshenfen.util.CommonUtil;
import ns.kegend.youshenfen.util.StatusBarHelper;

public class MainActivity extends BaseActivity<MainMvpView,MainPresenter> implements MainMvpView{

    @BindView(R.id.img_look)
    ImageView imgLook;
    @BindView(R.id.txt_look)
    TextView txtLook;
    @BindView(R.id.rl_look)
    RelativeLayout rlLook;
    @BindView(R.id.img_do)
    ImageView imgDo;
    @BindView(R.id.txt_do)
    TextView txtDo;
    @BindView(R.id.rl_do)
    RelativeLayout rlDo;
    @BindView(R.id.img_mine)
    ImageView imgMine;
    @BindView(R.id.txt_mine)
    TextView txtMine;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    /**
     * These two references are used only by the initial transaction; tabSwitch finds fragments by
     * tag instead.
     */
    private NewsFragment newsFragment;
    private QueryFragment queryFragment;

    /**
     * Tab indexes are 0 for news, 1 for query and 2 for mine, the same numbers used in the
     * fragment tags. Both fields start at 0 because initViews shows the tab-0 fragment.
     */
    private int mCurrentTab = 0;
    private int mLastTab = 0;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        StatusBarHelper.setStatusBarTrans(this,true);
        newsFragment=new NewsFragment();
        queryFragment=new QueryFragment();
        // Tags "0" and "1" are the tab indexes in string form, which tabSwitch uses to look the
        // fragments up; the tab-2 fragment is added only when that tab is first selected.
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container,newsFragment,"0").
                add(R.id.fl_container,queryFragment,"1").
        hide(queryFragment).
        show(newsFragment).
        commit();
        GenApplication.sScreenWidth=getWindowManager().getDefaultDisplay().getWidth();
        rlLook.setOnClickListener(this);
        rlDo.setOnClickListener(this);
        rlMine.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            getFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        android.app.FragmentManager fm =getFragmentManager();
        android.app.FragmentTransaction ft =fm.beginTransaction();
        android.app.Fragment lastFragment=fm.findFragmentByTag(String.valueOf(mLastTab));
        ft.hide(lastFragment);
    }

    @Override
    protected MainMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MainPresenter obtainPresenter() {
        mPresenter=new MainPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_look:
                mCurrentTab=0;
               break;
            case R.id.rl_do:
                mCurrentTab=1;
                break;
            case R.id.rl_mine:
                // sUid 0 means no user is logged in, so a tip is shown and LoginActivity opens.
                // The early return leaves both tab fields unchanged, so the current tab stays
                // selected.
                if(GenApplication.sUid==0)
                {
                    showTipMessage("您还未登录，请登录后继续操作");
                    CommonUtil.startActivity(this,view,LoginActivity.class,null);
                    return;
                }
                mCurrentTab=2;
                break;
        }
        // Example: on tab 0, tapping rl_do sets mCurrentTab to 1, tabSwitch(1, 0) swaps the
        // fragments, and mLastTab becomes 1; tapping rl_do again calls tabSwitch(1, 1), which does
        // nothing.
        tabSwitch(mCurrentTab,mLastTab);
        mLastTab=mCurrentTab;
    }
    /**
     * Moves the selection from lastTab to currentTab in one fragment transaction. The old fragment
     * is hidden and its icon and label get the grey style; the new tab gets the selected icon and
     * accent color, and its fragment is shown.
     */
    private void  tabSwitch(int currentTab,int lastTab)
    {
        // Selecting the tab that is already current skips both the transaction and the restyling.
        if(currentTab!=lastTab) {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Lookups use the same string tags as initViews and the add calls below, so a fragment
            // added once is found and reused rather than recreated.
            android.support.v4.app.Fragment currentFragment = fm.findFragmentByTag(String.valueOf(currentTab));
            android.support.v4.app.Fragment lastFragment = fm.findFragmentByTag(String.valueOf(lastTab));
            if (lastFragment != null)
                ft.hide(lastFragment);

            switch (lastTab) {
                case 0:
                    imgLook.setImageResource(R.mipmap.ic_look);
                    txtLook.setTextColor(getResources().getColor(R.color.grey_3));
                    break;
                case 1:
                    imgDo.setImageResource(R.mipmap.ic_do);
                    txtDo.setTextColor(getResources().getColor(R.color.grey_3));
                    break;
                case 2:
                    imgMine.setImageResource(R.mipmap.ic_mine);
                    txtMine.setTextColor(getResources().getColor(R.color.grey_3));
                    break;
            }
            switch (currentTab) {
                case 0:
                    imgLook.setImageResource(R.mipmap.ic_look_s);
                    txtLook.setTextColor(getResources().getColor(R.color.colorAccent));
                    // A new instance is made only when no fragment carries this tag yet, and it is
                    // added only if not already attached; the other two cases follow the same
                    // rule.
                    if (currentFragment == null) {
                        currentFragment = new NewsFragment();
                    }
                    if (!currentFragment.isAdded()){
                        ft.add(R.id.fl_container, currentFragment, String.valueOf(currentTab));
                    }
                    break;
                case 1:
                    imgDo.setImageResource(R.mipmap.ic_do_s);
                    txtDo.setTextColor(getResources().getColor(R.color.colorAccent));
                    if (currentFragment == null) {
                        currentFragment = new QueryFragment();
                    }
                    if (!currentFragment.isAdded()){
                        ft.add(R.id.fl_container, currentFragment, String.valueOf(currentTab));
                    }
                    break;
                case 2:
                    imgMine.setImageResource(R.mipmap.ic_mine_s);
                    txtMine.setTextColor(getResources().getColor(R.color.colorAccent));
                    if (currentFragment == null) {
                        currentFragment = new MineFragment();
                    }
                    if (!currentFragment.isAdded()){
                        ft.add(R.id.fl_container, currentFragment, String.valueOf(currentTab));
                    }
                    break;
            }
            // The commit happens only when there is a fragment to show; for an index with no
            // tagged fragment and no case, the staged hide is never committed.
            if (currentFragment != null) {
                ft.show(currentFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to CommonUtil.exit() instead of the default back handling.
        CommonUtil.exit();
    }
}
