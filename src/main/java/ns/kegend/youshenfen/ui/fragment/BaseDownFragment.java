/*
 * Shows a paged, pull-to-refresh list of downline users for one type read from the fragment's
 * arguments. Swiping and scrolling near the end call onRefresh and onLoadMore, which set the page
 * counter and ask DownPresenter for that page. Results come back through initDownLine, which
 * replaces the shared users list on page 0 and appends to it otherwise. setRefresh toggles the
 * spinner. The adapter wraps the same list, so changes are shown with notifyDataSetChanged rather
 * than by handing over a new list.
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
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.ui.adapter.DownAdapter;
import ns.kegend.youshenfen.ui.base.BaseFragment;
import ns.kegend.youshenfen.ui.mvpview.DownMvpView;
import ns.kegend.youshenfen.ui.presenter.DownPresenter;
import ns.kegend.youshenfen.ui.widget.RecyclerViewLoadMoreListener;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

public class BaseDownFragment extends BaseFragment<DownMvpView, DownPresenter> implements DownMvpView,
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    private DownAdapter adapter;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;

    /**
     * Zero-based page last requested; initDownLine reads it to decide between replacing and
     * appending.
     */
    private int mPage = 0;

    /**
     * Shared by reference with the adapter, so mutate it in place and never reassign it.
     */
    private List<User> users = new ArrayList<>();

    private int type = 1;

    public BaseDownFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_down_line;
    }

    @Override
    protected void initViews() {
        // Arguments must be present; a missing "type" key yields 0 from getInt, overwriting the
        // field default of 1.
        type = getArguments().getInt("type");
        adapter = new DownAdapter(getContext(), users);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));
        recycler.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        llEmpty.setVisibility(View.INVISIBLE);
        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);
        // Loads page 0 on creation through the same path a swipe uses.
        onRefresh();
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
    public void onRefresh() {
        mPage = 0;
        mPresenter.getDown(type, mPage);
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, so the first load-more after a refresh asks for page 1.
        mPage++;
        mPresenter.getDown(type, mPage);
    }

    /**
     * 设置下拉刷新指示器
     *
     * @param refreshing True显示 False 消失
     */
    @Override
    public void setRefresh(final boolean refreshing) {
        if (swipe != null){
            // Posting runs the change on the UI thread through the view's queue, so callers on
            // other threads can use it.
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * 显示下线客户列表
     *
     * @param userList Datas
     */
    @Override
    public void initDownLine(List<User> userList) {
        // Page 0 means a refresh and drops old rows. Example: with 10 rows shown, a page-0 result
        // of 5 leaves 5, while a page-1 result of 5 leaves 15.
        if (mPage == 0)
            users.clear();
        users.addAll(userList);
        if (users.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
