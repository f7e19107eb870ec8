/*
 * Shows one card's review state and photos. The Card comes parcelled in the intent, and its
 * checked code sets the progress view and which sections appear. The detail fetched by card id
 * then fills the photo grid and, depending on the code, the number, deadline, org text and reason.
 * For codes 3 and 4, a button opens AddPhotoActivity with the card's type id so new photos can be
 * submitted.
 */
package ns.kegend.youshenfen.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.model.pojo.CardDetail;
import ns.kegend.youshenfen.ui.adapter.CardImgAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.CardDetailMvpView;
import ns.kegend.youshenfen.ui.presenter.CardDetailPresenter;
import ns.kegend.youshenfen.ui.widget.MyItemDecoration;
import ns.kegend.youshenfen.ui.widget.ProgressView;
import ns.kegend.youshenfen.util.CommonUtil;
import ns.kegend.youshenfen.util.DateFormatter;

public class CardDetailActivity extends BaseActivity<CardDetailMvpView, CardDetailPresenter> implements CardDetailMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.progress)
    ProgressView progress;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.txt_deadline)
    TextView txtDeadline;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.ll_hide)
    LinearLayout llHide;
    @BindView(R.id.button)
    Button button;

    Card card;

    CardImgAdapter adapter;

    /**
     * Review state code copied from the card: 2 and 3 show the detail rows, 3 and 4 show the
     * button, and 4 shows the reason line.
     */
    private int checked = 0;
    private List<String> imgs = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Callers must pass the Card as the "card" extra, because everything below reads it.
        if (getIntent().getExtras()!=null){
            card = getIntent().getExtras().getParcelable("card");
        }

        txtTitle.setText(card.getTitle());
        checked = card.getChecked();
        progress.setStatus(checked);
        if (checked == 3 || checked == 4) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        if (checked == 2 || checked == 3) {
            llHide.setVisibility(View.VISIBLE);
        } else {
            llHide.setVisibility(View.GONE);
        }
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Item size is a third of the screen width after 96 px of margin; for example, a 1080 px
        // screen gives (1080 − 96) / 3 = 328.
        adapter = new CardImgAdapter(this, (getWindowManager().getDefaultDisplay().getWidth() - 96) / 3, imgs);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new MyItemDecoration(12));
        // The detail arrives later in initDetail, and the grid stays empty until then.
        mPresenter.getCardDetail(card.getId());
        button.setOnClickListener(this);

    }

    @Override
    protected CardDetailMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CardDetailPresenter obtainPresenter() {
        mPresenter = new CardDetailPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The type id, not the card id, is what AddPhotoActivity reads as "id"; this screen is
        // finished once the next one is started.
        bundle.putInt("id", card.getIdentificationTypeId());
        CommonUtil.startActivity(this, view, AddPhotoActivity.class, bundle);
        finish();
    }

    @Override
    public void initDetail(CardDetail cardDetail) {
        imgs.clear();
        // picUrl is split on commas, so "a,b" gives two grid items.
        String[] picUrls = cardDetail.getPicUrl().split(",");
        for (int i = 0; i < picUrls.length; i++) {
            imgs.add(picUrls[i]);
        }
        adapter.notifyDataSetChanged();
        if (checked == 2 || checked == 3) {
            if (!TextUtils.isEmpty(cardDetail.getCardNo())) {
                txtNum.setText(cardDetail.getCardNo());
            }
            // A deadline of zero or less leaves the field as laid out.
            if (cardDetail.getDeadline() > 0)
                txtDeadline.setText(DateFormatter.getShortTime(cardDetail.getDeadline()));
            if (!TextUtils.isEmpty(cardDetail.getCardOrg())) {
                txtAddress.setText(cardDetail.getCardOrg());
            }
        }
        if (checked == 4) {
            reason.setVisibility(View.VISIBLE);
            // An empty reason clears the text instead of showing the bare label.
            if (!TextUtils.isEmpty(cardDetail.getExtra())) {
                reason.setText("原因：" + cardDetail.getExtra());
            } else {
                reason.setText("");
            }

        } else {
            reason.setVisibility(View.GONE);
        }
    }
}
