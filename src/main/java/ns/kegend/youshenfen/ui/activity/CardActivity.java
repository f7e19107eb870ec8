/*
 * Lists the user's cards with pull-to-refresh and swaps to an empty view when none come back. Each
 * load goes through CardPresenter.getCards; results arrive in initCards and the spinner state
 * arrives in setRefresh. The add button opens CardTypeActivity.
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
import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.ui.adapter.CardAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.CardMvpView;
import ns.kegend.youshenfen.ui.presenter.CardPresenter;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;
import ns.kegend.youshenfen.util.CommonUtil;

public class CardActivity extends BaseActivity<CardMvpView, CardPresenter> implements CardMvpView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.txt_empty)
    TextView txtEmpty;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    CardAdapter adapter;

    /**
     * Shared with CardAdapter, so it is refilled in place rather than replaced.
     */
    private List<Card> cards = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("我的证件");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        adapter = new CardAdapter(this, cards);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(20));
        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);
        // The empty view starts hidden so it does not show before the first result arrives.
        llEmpty.setVisibility(View.INVISIBLE);
        // Only txtAdd is given this listener in this class, so onClick here opens the card type
        // picker.
        txtAdd.setOnClickListener(this);
        onRefresh();

    }

    @Override
    protected CardMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CardPresenter obtainPresenter() {
        mPresenter = new CardPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        CommonUtil.startActivity(this, view, CardTypeActivity.class, null);
    }

    @Override
    public void initCards(List<Card> list) {
        // The list contents are replaced wholesale; an empty result shows llEmpty and hides the
        // list, and any other result does the reverse.
        cards.clear();
        cards.addAll(list);
        if (cards.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.INVISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings back cards added on screens opened from here.
        onRefresh();
    }

    @Override
    public void setRefresh(final boolean b) {
        // Skips the change if the view is gone; posting runs setRefreshing from the view's message
        // queue rather than inside the caller.
        if (swipe != null) {
            swipe.post(new Runnable() {

                public void run() {
                    swipe.setRefreshing(b);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.getCards();
    }
}
