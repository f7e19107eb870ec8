/*
 * Shows a paged article list for one category whose id comes from the fragment's arguments. The
 * initial load, pull-to-refresh and load-more all call NewsPresenter.getArticle with the current
 * page. Results return through initList, which ends the spinner and then replaces the shared
 * articles list on page 0 or appends to it otherwise. The adapter holds the same list, so updates
 * are shown with notifyDataSetChanged.
 */
package ns.kegend.youshenfen.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.model.pojo.Category;
import ns.kegend.youshenfen.ui.adapter.NewsAdapter;
import ns.kegend.youshenfen.ui.base.BaseFragment;
import ns.kegend.youshenfen.ui.mvpview.NewsMvpView;
import ns.kegend.youshenfen.ui.presenter.NewsPresenter;
import ns.kegend.youshenfen.ui.widget.RecyclerViewLoadMoreListener;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

public class BaseNewsFragment extends BaseFragment<NewsMvpView, NewsPresenter> implements NewsMvpView, RecyclerViewLoadMoreListener.OnLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;

    NewsAdapter adapter;

    /**
     * Page last requested; refresh resets it to 0 and load-more increments it before asking.
     */
    private int mPage = 0;
    private int id = 0;


    /**
     * Shared by reference with the adapter, so change it in place only.
     */
    private List<Article> articles = new ArrayList<>();

    public BaseNewsFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_base_news;
    }

    @Override
    protected void initViews() {
        swipe.setColorSchemeResources(R.color.colorAccent);
        // A missing "id" key yields 0 from getInt.
        id = getArguments().getInt("id");
        adapter = new NewsAdapter(getContext(), articles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));
        recycler.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        llEmpty.setVisibility(View.GONE);
        // Refresh resets paging before fetching, so initList clears old articles instead of
        // appending to them.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                mPresenter.getArticle(id, mPage);
            }
        });
        // The first fetch uses the current page, which is 0 on a freshly created fragment.
        mPresenter.getArticle(id, mPage);
    }

    @Override
    protected NewsMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected NewsPresenter obtainPresenter() {
        mPresenter = new NewsPresenter();
        return mPresenter;
    }

    @Override
    public void initTitle(List<Category> categories) {
        // Category titles are ignored here; this view only lists articles.
        return;
    }

    @Override
    public void initList(List<Article> articles) {
        // Ends the spinner for both refresh and load-more results, before the list changes.
        stopRefresh();
        if (mPage == 0)
            this.articles.clear();
        this.articles.addAll(articles);
        if (this.articles.isEmpty()) {
            recycler.setVisibility(View.INVISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        if (swipe != null){
            // Posts to the view's queue so the spinner stops on the UI thread even when called
            // from another thread.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(false);
                }
            });
        }
    }
    @Override
    public void onLoadMore() {
        mPage++;
        mPresenter.getArticle(id, mPage);
    }
}
