/*
 * Fills each item_good row from a Good: the formatted price, a state text and colour chosen by
 * comparing getMaxCoin with getPrice, and the picture loaded by Glide. The adapter sets no click
 * listener, and it reads the list by position on each bind.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Good;

/**
 * Goods grid: picture, name, price in 米粒, and whether the balance set by Good.setMaxCoin reaches
 * the price.
 */
public class GoodAdapter extends RecyclerView.Adapter<GoodAdapter.ViewHolder> {
    private Context mContext;
    private List<Good> mGoods;

    public GoodAdapter(Context context, List<Good> goods) {
        mContext = context;
        mGoods = goods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_good, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Good good = mGoods.get(position);
        holder.txtName.setText(good.getName());
        // "0.##" drops trailing zeros and rounds to two decimals: 12.50 shows as 12.5米粒, 3.0 as
        // 3米粒 and 1.256 as 1.26米粒.
        holder.txtPrice.setText(new DecimalFormat("0.##").format(good.getPrice()) + "米粒");
        // Equal values count as enough. A balance of 80 against a price of 80 gives the first
        // state text and colour, while a balance of 79 gives the second.
        boolean enough = good.getMaxCoin() >= good.getPrice();
        holder.txtState.setText(enough ? "可兑换" : "米粒不足");
        holder.txtState.setTextColor(Color.parseColor(enough ? "#d43d3d" : "#999999"));
        // centerCrop fills the image view and cuts off the overflow. Calling into() on a reused
        // view replaces that view's earlier load, so a recycled row does not keep the previous
        // good's picture.
        Glide.with(mContext).load(good.getPicture()).centerCrop().into(holder.imgGood);
    }

    @Override
    public int getItemCount() {
        return mGoods.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgGood;
        TextView txtName;
        TextView txtPrice;
        TextView txtState;

        ViewHolder(View itemView) {
            super(itemView);
            imgGood = itemView.findViewById(R.id.img_good);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtState = itemView.findViewById(R.id.txt_state);
        }
    }
}
