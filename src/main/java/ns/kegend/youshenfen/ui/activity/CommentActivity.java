/*
 * Shows one article's comments page by page in a swipe-to-refresh RecyclerView. initViews reads
 * the article id, wires up the adapter, scroll listener and refresh listener, then starts the
 * first load. onRefresh and onLoadMore ask CommentPresenter for a page, and the presenter answers
 * through initDetail and setRefresh. commentList is shared with the adapter, so it is changed in
 * place and never reassigned.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Comment;
import ns.kegend.youshenfen.ui.adapter.CommentRecordAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.CommentMvpView;
import ns.kegend.youshenfen.ui.presenter.CommentPresenter;
import ns.kegend.youshenfen.ui.widget.RecyclerViewLoadMoreListener;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

public class CommentActivity extends BaseActivity<CommentMvpView, CommentPresenter> implements CommentMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Read from the "articleId" extra and sent with every request.
     */
    private int articleId = 0;
    /**
     * Page index passed to the presenter: 0 means a fresh load that replaces the list, and higher
     * values append to it.
     */
    private int mPage = 0;

    CommentRecordAdapter adapter;
    private List<Comment> commentList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("评论列表");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        articleId = getIntent().getExtras().getInt("articleId");
        adapter = new CommentRecordAdapter(this, commentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // When the user scrolls, this listener calls onLoadMore, which advances mPage and asks for
        // the next page.
        recycler.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));

        recycler.addItemDecoration(new VerticalItemDecoration(2));
        llEmpty.setVisibility(View.INVISIBLE);

        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);

        // Starts the first load; mPresenter must already have been assigned by obtainPresenter.
        onRefresh();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected CommentMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CommentPresenter obtainPresenter() {
        mPresenter = new CommentPresenter();
        return mPresenter;
    }

    @Override
    public void sendSuccess() {

    }

    @Override
    public void onRefresh() {
        mPage = 0;
        // The spinner change is posted, so it runs later on the UI thread, after initViews has
        // returned.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });
        mPresenter.getDetail(articleId, mPage);
    }

    @Override
    public void initDetail(List<Comment> commentarray) {
        Log.d("commentactivity", commentarray.toString());
        // Example: a refresh returns 10 comments, which replace the list; a load-more at page 1
        // then returns 5, which are appended for 15 in total.
        if (mPage == 0) {
            commentList.clear();
        }
        commentList.addAll(commentarray);
        Log.d("commentactivity", commentList.toString());
        // The empty view and the list swap visibility, so only one of them shows at a time.
        if (commentList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefresh(boolean b) {
        // When swipe is unbound, nothing is posted.
        if (swipe != null) {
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
        // mPage is advanced before the request, so initDetail sees a nonzero page and appends
        // instead of clearing.
        mPage++;
        mPresenter.getDetail(articleId, mPage);
    }
}
