/*
 * Shows the user's Mili balance and a two-column grid of goods, and offers two exchange entries
 * that open WithdrawActivity. The presenter's getGoods and getMili requests are made in initViews
 * and again in onResume. Their answers come back through initMili and initGoods, which may arrive
 * in either order, so each applies the current coin value to the goods before refreshing the
 * adapter. coin and walletId keep the last wallet values; they gate the exchange entries and feed
 * the detail link.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Good;
import ns.kegend.youshenfen.model.pojo.Mili;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.adapter.GoodAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.MiliMvpView;
import ns.kegend.youshenfen.ui.presenter.MiliPresenter;
import ns.kegend.youshenfen.util.CommonUtil;

public class MiliActivity extends BaseActivity<MiliMvpView,MiliPresenter> implements MiliMvpView{

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_detail)
    TextView txtDetail;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.txt_ali)
    TextView txtAli;
    @BindView(R.id.txt_card)
    TextView txtCard;
    @BindView(R.id.ll_ali)
    LinearLayout llAli;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    GoodAdapter adapter;
    User user;
    private List<Good> goods=new ArrayList<>();
    /**
     * This is the wallet id from the last initMili; it stays 0 until then and is what the record
     * screen receives under "id".
     */
    private int walletId=0;
    /**
     * The latest balance is 0 until initMili runs, and both the exchange threshold and initGoods's
     * guard depend on that.
     */
    private double coin=0;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mili;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("我的米粒");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtDetail.setOnClickListener(this);
        recycler.setLayoutManager(new GridLayoutManager(this,2));
        txtDetail.setOnClickListener(this);
        adapter=new GoodAdapter(this,goods);
        recycler.setAdapter(adapter);
        mPresenter.getGoods();
        mPresenter.getMili();
        // Paints the label text with a vertical gradient from the top of the text down to one
        // text-size height, holding the end colors beyond it; the card label gets the same
        // treatment.
        LinearGradient aliGradient=new LinearGradient(0,0,0,txtAli.getPaint().getTextSize(),
                Color.parseColor("#7FECF8"), Color.parseColor("#1C86EE"), Shader.TileMode.CLAMP);
        txtAli.getPaint().setShader(aliGradient);
        LinearGradient cardGradient=new LinearGradient(0,0,0,txtCard.getPaint().getTextSize(),
                Color.parseColor("#7FECF8"), Color.parseColor("#1C86EE"), Shader.TileMode.CLAMP);
        txtCard.getPaint().setShader(cardGradient);
        llAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exchange needs at least 100 coins: a balance of 99.5 stops here, while 100
                // goes on to the profile check.
                if(coin<100)
                {
                    showTipMessage("米粒小于100，无法兑换");
                    return;
                }
                user=ModelHelper.fetchUser();
                // All six profile fields must be non-empty; any gap sends the user to
                // ProfileActivity instead of the exchange screen.
                if(TextUtils.isEmpty(user.getName())||TextUtils.isEmpty(user.getArea())||
                        TextUtils.isEmpty(user.getCompany())||TextUtils.isEmpty(user.getDepartment())||
                        TextUtils.isEmpty(user.getIndustry())||TextUtils.isEmpty(user.getPosition()))
                {
                    showTipMessage("请完善个人信息");
                    startActivity(new Intent(MiliActivity.this,ProfileActivity.class));
                    return;
                }
                Bundle bundle=new Bundle();
                // The status flag is true for this entry and false for the card entry. maxValue
                // carries the whole current balance.
                bundle.putBoolean("status",true);
                bundle.putDouble("maxValue",coin);
                CommonUtil.startActivity(MiliActivity.this,view,WithdrawActivity.class,bundle);
            }
        });
        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(coin<100)
                {
                    showTipMessage("米粒小于100，无法兑换");
                    return;
                }
                user=ModelHelper.fetchUser();
                if(TextUtils.isEmpty(user.getName())||TextUtils.isEmpty(user.getArea())||
                        TextUtils.isEmpty(user.getCompany())||TextUtils.isEmpty(user.getDepartment())||
                        TextUtils.isEmpty(user.getIndustry())||TextUtils.isEmpty(user.getPosition()))
                {
                    showTipMessage("请完善个人信息");
                    startActivity(new Intent(MiliActivity.this,ProfileActivity.class));
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putBoolean("status",false);
                bundle.putDouble("maxValue",coin);
                CommonUtil.startActivity(MiliActivity.this,view,WithdrawActivity.class,bundle);
            }
        });
    }

    @Override
    protected MiliMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MiliPresenter obtainPresenter() {
        mPresenter=new MiliPresenter();
        return mPresenter;
    }

    /**
     * Only txtDetail registers this listener, so the view id is not checked. The record screen
     * receives walletId, which is still 0 if the wallet has not loaded.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle=new Bundle();
        bundle.putInt("id",walletId);
        CommonUtil.startActivity(this,view,MiliRecordActivity.class,bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getGoods();
        mPresenter.getMili();
    }

    @Override
    public void initMili(Mili mili) {
        walletId=mili.getId();
        coin=mili.getCoin();
        // The balance is shown cut to a whole number, so 123.9 displays as "123".
        txtNum.setText(String.valueOf((int)coin));
        // Goods that loaded before the wallet got no coin value, so it is applied here. For
        // example, goods arriving first with coin 0 and the wallet then reporting 250 leaves every
        // good with maxCoin 250.
        for(Good good:goods)
        {
            good.setMaxCoin(coin);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initGoods(List<Good> goods) {
        // Refills the goods list in place, keeping the same instance that was passed to the
        // adapter in initViews.
        this.goods.clear();
        this.goods.addAll(goods);
        // coin is still 0 when the wallet has not answered yet; in that case initMili sets maxCoin
        // once it arrives.
        if(coin>0) {
            for (Good good : this.goods) {
                good.setMaxCoin(coin);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
