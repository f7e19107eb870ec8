/*
 * Shows photo addresses as square thumbnails loaded with Glide. The size comes from the caller and
 * is forced onto every item when it is inflated. Each bind loads the image and sets a listener
 * that passes the whole list and the tapped index to BigImgActivity.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.activity.BigImgActivity;

/**
 * A card's photos as squares of the given size in pixels. A tap opens BigImgActivity with all
 * photos ("gallery") at the tapped one ("current").
 */
public class CardImgAdapter extends RecyclerView.Adapter<CardImgAdapter.ViewHolder> {
    private Context mContext;
    private int mSize;
    private List<String> mImgs;

    public CardImgAdapter(Context context, int size, List<String> imgs) {
        mContext = context;
        mSize = size;
        mImgs = imgs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_img, parent, false);
        // Inflating with the parent and attachToRoot false gives the item layout params, which are
        // then overwritten. With mSize 300, for example, every cell is 300x300 whatever the XML
        // says.
        view.getLayoutParams().width = mSize;
        view.getLayoutParams().height = mSize;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // centerCrop fills the square and cuts off whatever overhangs, so photos of any shape keep
        // the grid even.
        Glide.with(mContext).load(mImgs.get(position)).centerCrop().into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BigImgActivity.class);
                // putStringArrayListExtra needs an ArrayList, so the list is copied into one
                // whatever List type the caller passed.
                intent.putStringArrayListExtra("gallery", new ArrayList<>(mImgs));
                intent.putExtra("current", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImgs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
