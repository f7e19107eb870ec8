/*
 * Lists the Mili detail records of one wallet in a pull-to-refresh list and shows a placeholder
 * when there are none. initViews reads the wallet id from the launching intent, wires the adapter
 * and the swipe layout, and calls onRefresh for the first load. Each later swipe calls onRefresh
 * again, which asks the presenter for that wallet's details. Results come back through initDetail,
 * which replaces the list contents and toggles between list and placeholder, while setRefresh
 * drives the spinner.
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
import ns.kegend.youshenfen.ui.mvpview.MiliRecordMvpView;
import ns.kegend.youshenfen.ui.presenter.MiliRecordPresenter;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

public class MiliRecordActivity extends BaseActivity<MiliRecordMvpView,MiliRecordPresenter>
implements MiliRecordMvpView, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private int walletId=0;
    private List<MiliDetail> details=new ArrayList<>();
    MiliRecordAdapter adapter;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mili_record;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("米粒明细");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The launching intent must carry an extras bundle; MiliActivity puts the wallet id in it
        // under "id".
        walletId=getIntent().getExtras().getInt("id");
        adapter=new MiliRecordAdapter(this,details);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));
        // The placeholder stays hidden until the first initDetail chooses between it and the list.
        llEmpty.setVisibility(View.INVISIBLE);
        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);
        // The first load goes through the same method that a swipe calls.
        onRefresh();
    }


    @Override
    protected MiliRecordMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MiliRecordPresenter obtainPresenter() {
        mPresenter=new MiliRecordPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initDetail(List<MiliDetail> detail) {
        details.clear();
        details.addAll(detail);
        // An empty result hides the list and shows the placeholder, and a non-empty one does the
        // reverse, so only one of the two is visible after each load.
        if(details.isEmpty()){
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);}
        else{
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }
    @Override
    public void setRefresh(final boolean b) {
        // The null check skips the call when the view field is not bound. post queues
        // setRefreshing on the view's UI thread, so this can be called from any thread.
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
    public void onRefresh() {
        mPresenter.getDetail(walletId);
    }
}
