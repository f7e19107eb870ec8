/*
 * Shows a list of card types in a vertical RecyclerView under a toolbar with a back button.
 * initViews wires the list and then asks the presenter for the types. The presenter's answer
 * arrives through initCardTypes, which refills the list the adapter already holds and redraws it.
 */
package ns.kegend.youshenfen.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.CardType;
import ns.kegend.youshenfen.ui.adapter.CardTypeAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.CardTypeMvpView;
import ns.kegend.youshenfen.ui.presenter.CardTypePresenter;
import ns.kegend.youshenfen.ui.widget.VerticalItemDecoration;

public class CardTypeActivity extends BaseActivity<CardTypeMvpView, CardTypePresenter> implements CardTypeMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * The same list instance is handed to the adapter. It must be refilled in place, not replaced,
     * for the adapter to see new data.
     */
    private List<CardType> cardTypes = new ArrayList<>();
    private CardTypeAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_type;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("添加证件");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardTypeAdapter(this,cardTypes);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new VerticalItemDecoration(2));
        // Requested only after the adapter is attached, so a reply through initCardTypes has an
        // adapter to notify.
        mPresenter.getTypes();
    }

    @Override
    protected CardTypeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CardTypePresenter obtainPresenter() {
        mPresenter = new CardTypePresenter();
        return mPresenter;
    }


    @Override
    public void initCardTypes(List<CardType> cardTypeList) {
        // Clearing first makes each call a full replacement: a list of 3 types arriving after one
        // of 5 leaves exactly 3 rows.
        cardTypes.clear();
        cardTypes.addAll(cardTypeList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }
}
