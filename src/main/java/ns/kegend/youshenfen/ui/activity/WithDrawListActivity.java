/*
 * Lists MiliDetail records for one wallet id, on a single page, in a swipe-to-refresh
 * RecyclerView. initViews reads the "id" extra, wires up the adapter and then loads the data.
 * onResume and pull-to-refresh load it again. WithDrawListPresenter returns the data through
 * initDetail and controls the spinner through setRefresh. details is shared with the adapter and
 * changed in place.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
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
import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.ui.adapter.MiliRecordAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.WithDrawListMvpView;
import ns.kegend.youshenfen.ui.presenter.WithDrawListPresenter;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

public class WithDrawListActivity extends BaseActivity<WithDrawListMvpView, WithDrawListPresenter> implements WithDrawListMvpView, SwipeRefreshLayout.OnRefreshListener {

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
     * Sent with every request; taken from the "id" extra.
     */
    private int walletId = 0;
    private List<MiliDetail> details = new ArrayList<>();
    MiliRecordAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_with_draw_list;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("兑换记录");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        walletId = getIntent().getExtras().getInt("id");
        adapter = new MiliRecordAdapter(this, details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        recycler.addItemDecoration(new VerticalItemDecoration(2));
        llEmpty.setVisibility(View.INVISIBLE);

        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);

        // mPresenter must already have been assigned by obtainPresenter.
        onRefresh();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected WithDrawListMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected WithDrawListPresenter obtainPresenter() {
        mPresenter = new WithDrawListPresenter();
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, so the list reflects the latest
        // response.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // This call does not start the spinner itself; its state changes only through setRefresh.
        mPresenter.getDetail(walletId);
    }

    @Override
    public void initDetail(List<MiliDetail> miliDetails) {
        // Each response replaces the whole list, because there is no paging here.
        details.clear();
        details.addAll(miliDetails);
        // The empty view and the list are never shown together.
        if (details.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefresh(final boolean b) {
        if (swipe != null) {
            swipe.post(new Runnable() {
                @Override
                public void run() {
                    swipe.setRefreshing(b);
                }
            });
        }
    }
}
