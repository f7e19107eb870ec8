/*
 * Lists the user's collected articles with pull-to-refresh, paged loading on scroll, an
 * empty-state view and deletion through a confirm dialog. Refresh resets the page counter to 0 and
 * load-more increments it; both ask the presenter for that page. The reply comes back in
 * initArticle, which replaces the list on page 0 and appends on any later page. A DeleteEvent from
 * the event bus stores the article id and opens the dialog, whose confirm button sends that id to
 * the presenter; the presenter can then call refresh to reload from page 0. The activity registers
 * on the bus in initViews and unregisters in onDestroy.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.event.DeleteEvent;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.adapter.CollectionAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.CollectionMvpView;
import ns.kegend.youshenfen.ui.presenter.CollectionPresenter;
import ns.kegend.youshenfen.ui.widget.RecyclerViewLoadMoreListener;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

import org.greenrobot.eventbus.Subscribe;

public class CollectionActivity extends BaseActivity<CollectionMvpView, CollectionPresenter> implements CollectionMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;
    CollectionAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is only changed in place.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * Page index of the latest request; initArticle reads it to decide between replacing and
     * appending.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initViews() {
        AppService.getBus().register(this);
        txtTitle.setText("我的收藏");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);
        llEmpty.setVisibility(View.INVISIBLE);
        adapter = new CollectionAdapter(this, articles);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));
        recycler.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        // Built once and reused for every delete. The confirm handler reads the id field at click
        // time, so it removes whichever item the latest DeleteEvent named.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage("确定删除这条收藏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPresenter.disCollect(id);
                        dialog.dismiss();
                    }
                })
                .create();
        // Loads page 0 as soon as the views are set up.
        onRefresh();
    }

    @Override
    protected CollectionMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CollectionPresenter obtainPresenter() {
        mPresenter = new CollectionPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    AlertDialog dialog;
    /**
     * Id of the article awaiting confirmation; it stays 0 until the first DeleteEvent arrives.
     */
    int id = 0;

    @Subscribe
    public void deleteCollect(DeleteEvent event) {
        id = event.getId();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppService.getBus().unregister(this);
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        mPresenter.getCollection(mPage);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after pages 0 and 1 have loaded, the next scroll asks
        // for page 2.
        mPage++;
        mPresenter.getCollection(mPage);
    }

    /**
     * True stops the spinner and false shows it. The change is posted to the
     * view's queue so it runs on the UI thread after pending layout.
     */
    @Override
    public void stopRefresh(final boolean stop) {
        if (swipe != null) {
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(!stop);
                }
            });
        }
    }

    @Override
    public void initArticle(List<Article> articleList) {
        if (mPage == 0) {
            articles.clear();
        }
        articles.addAll(articleList);
        // Checked on the combined list, so an empty later page keeps earlier rows visible. The
        // empty view appears only when nothing has been loaded at all.
        if (articles.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        onRefresh();
    }
}
