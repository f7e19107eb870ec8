/*
 * Builds the news tabs. initViews asks the presenter for the categories. initTitle then turns a
 * category list into one BaseNewsFragment per category, with the category id in the arguments, and
 * hands the pages and titles to the pager and the tab strip.
 */
package ns.kegend.youshenfen.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.model.pojo.Category;
import ns.kegend.youshenfen.ui.base.BaseFragment;
import ns.kegend.youshenfen.ui.mvpview.NewsMvpView;
import ns.kegend.youshenfen.ui.presenter.NewsPresenter;
import ns.kegend.youshenfen.ui.widget.TabViewPagerAdapter;

/**
 * 资讯首页：每个分类一个标签页，每页是一个按分类id加载文章的BaseNewsFragment
 */
public class NewsFragment extends BaseFragment<NewsMvpView, NewsPresenter> implements NewsMvpView {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_news;
    }

    @Override
    protected void initViews() {
        // mPresenter is already attached here, because BaseFragment attaches it in onCreateView
        // before initViews runs.
        mPresenter.getTitles();
    }

    @Override
    protected NewsMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected NewsPresenter obtainPresenter() {
        // Also stores the presenter in mPresenter, although BaseFragment assigns the returned
        // value anyway.
        mPresenter = new NewsPresenter();
        return mPresenter;
    }

    /**
     * One page per category, in the server's order; each page gets the category id as "id".
     */
    @Override
    public void initTitle(List<Category> list) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Category category : list) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", category.getId());
            BaseNewsFragment fragment = new BaseNewsFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(category.getTitle());
        }
        // getChildFragmentManager is used because the pages live inside this fragment. Each call
        // builds a new adapter that replaces any earlier pages, and an empty list gives no pages.
        viewpager.setAdapter(new TabViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Links the tabs to the pager, so selecting either one moves the other.
        tab.setupWithViewPager(viewpager);
    }

    /**
     * The article lists live in the pages, so the two list callbacks have nothing to do here.
     */
    @Override
    public void stopRefresh() {
    }

    @Override
    public void initList(List<Article> list) {
    }
}
