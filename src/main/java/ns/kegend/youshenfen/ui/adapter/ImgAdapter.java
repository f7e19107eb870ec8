/*
 * Shows each path of the given list as a picture in an item_img row, with Glide loading it from
 * the local file. The list is read by position on each bind, so the caller adds or removes paths
 * and then notifies the adapter.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import ns.kegend.youshenfen.R;

/**
 * Local pictures picked for a new card, by absolute file path.
 */
public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mPaths;

    public ImgAdapter(Context context, List<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // fitCenter scales the whole picture into the view without cropping, unlike the centerCrop
        // used for covers and goods.
        Glide.with(mContext).load(new File(mPaths.get(position))).fitCenter().into(holder.img);
    }

    @Override
    public int getItemCount() {
        return mPaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
