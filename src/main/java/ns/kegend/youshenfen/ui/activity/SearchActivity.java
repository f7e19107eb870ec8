/*
 * Search screen that sends a keyword with a page number to SearchPresenter and lists the returned
 * Query items. A search starts from the keyboard's search action or the search text and always
 * starts at page 0. initList receives each page; it replaces the list for page 0 and appends
 * otherwise. Pull-to-refresh reruns the last keyword from page 0, and load-more asks for the next
 * page. key and mPage are the shared state these paths read and change.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.ui.adapter.QueryAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.SearchMvpView;
import ns.kegend.youshenfen.ui.presenter.SearchPresenter;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;
import ns.kegend.youshenfen.ui.widget.RecyclerViewLoadMoreListener;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;
import ns.kegend.youshenfen.util.CommonUtil;

public class SearchActivity extends BaseActivity<SearchMvpView, SearchPresenter> implements
        SearchMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {


    @BindView(R.id.edit)
    ClearableEditText edit;
    @BindView(R.id.txt_search)
    TextView txtSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.img_expire)
    ImageView imgExpire;
    @BindView(R.id.txt_expire)
    TextView txtExpire;
    @BindView(R.id.rl_expire)
    RelativeLayout rlExpire;
    @BindView(R.id.img_mili)
    ImageView imgMili;
    @BindView(R.id.txt_mili)
    TextView txtMili;
    @BindView(R.id.rl_mili)
    RelativeLayout rlMili;
    @BindView(R.id.img_progress)
    ImageView imgProgress;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.txt_default)
    TextView txtDefault;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    /**
     * Built over queries; initList changes that list and then calls notifyDataSetChanged.
     */
    QueryAdapter adapter;

    private List<Query> queries = new ArrayList<>();

    /**
     * Zero-based page index. doSearch and onRefresh reset it to 0, onLoadMore increments it, and
     * initList reads it to choose between clearing and appending.
     */
    private int mPage = 0;
    /**
     * Last submitted keyword, empty until the first search. While it is empty, refresh only stops
     * the spinner and load-more does nothing.
     */
    String key = "";
    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipe.setColorSchemeResources(R.color.colorAccent);
        adapter = new QueryAdapter(this, queries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));
        // The scroll listener gets this activity as its load-more callback.
        recycler.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        swipe.setOnRefreshListener(this);

        // The empty view stays hidden until results arrive, so it does not show before any search.
        llEmpty.setVisibility(View.INVISIBLE);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query. Returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    key = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        showTipMessage("搜索内容不能为空");
                    } else {
                        doSearch(key);
                    }
                }
                return false;
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                key = edit.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    showTipMessage("搜索内容不能为空");
                } else {
                    doSearch(key);
                }
            }
        });
    }

    /**
     * Resetting to page 0 makes initList clear earlier results instead of appending to them.
     */
    private void doSearch(String key) {
        mPage = 0;
        CommonUtil.closeKeyboard(this);
        mPresenter.search(key, mPage);
    }

    @Override
    protected SearchMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected SearchPresenter obtainPresenter() {
        mPresenter = new SearchPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtil.closeKeyboard(this);
    }

    @Override
    public void refresh(final boolean b) {
        // swipe is checked because it may no longer be bound. Posting the change applies it on the
        // view's message queue.
        if (swipe != null) {
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(b);
                }
            });
        }
    }

    @Override
    public void initList(List<Query> queryList) {
        // Page 0 replaces the list; later pages append. For example, 10 items on page 0 give 10
        // rows, and 10 more on page 1 give 20. An empty later page leaves the list as it was. The
        // empty view shows only when the combined list is empty.
        if (mPage == 0) {
            queries.clear();
        }
        queries.addAll(queryList);
        if (queries.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(key)) {
            // The field is reset to the keyword being refreshed, so it matches the results even if
            // the user changed the text without searching.
            edit.setText(key);
            mPage = 0;
            mPresenter.search(key, mPage);
        } else {
            refresh(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(key)) {
            // The page is incremented before the request, so initList sees a non-zero page and
            // appends.
            mPage += 1;
            mPresenter.search(key, mPage);
        }
    }
}
