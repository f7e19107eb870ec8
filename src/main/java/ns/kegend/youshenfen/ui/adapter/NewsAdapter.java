/*
 * Binds Article objects to item_news rows and wires each row to the detail screen. The fields are
 * protected, so a subclass can reuse the context and the list. Each bind sets the title, the
 * author or source, the time and the cover. It also replaces the row's click listener with one
 * that holds the article at that position, so a recycled row never opens the article it showed
 * before.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.ui.activity.GalleryActivity;
import ns.kegend.youshenfen.ui.activity.PureTxtActivity;
import ns.kegend.youshenfen.ui.activity.SinglePicActivity;
import ns.kegend.youshenfen.util.DateFormatter;

/**
 * Article list: title, author (or source), time and the first picture as cover. A tap opens the
 * screen for the article's type with the Parcelable extra "article".
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    protected Context mContext;
    protected List<Article> mArticles;

    /**
     * Keeps the given list; the caller changes it in place.
     */
    public NewsAdapter(Context context, List<Article> articles) {
        mContext = context;
        mArticles = articles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Article article = mArticles.get(position);
        holder.txtTitle.setText(article.getTitle());
        // An empty or null author falls back to the source. If the source is null too, the
        // TextView shows nothing.
        holder.txtAuthor.setText(!TextUtils.isEmpty(article.getAuthor()) ? article.getAuthor() : article.getSource());
        holder.txtTime.setText(DateFormatter.getShortTime(article.getCreatedTime()));
        // Both branches set the visibility because holders are reused. Without VISIBLE in the else
        // branch, a row that once had no pictures would keep its cover hidden.
        if (TextUtils.isEmpty(article.getPictures())) {
            holder.imgCover.setVisibility(View.GONE);
        } else {
            holder.imgCover.setVisibility(View.VISIBLE);
            // getPictures holds comma-separated URLs and only the first is loaded; for example
            // "a.jpg,b.jpg" loads a.jpg.
            Glide.with(mContext).load(article.getPictures().split(",")[0]).centerCrop().into(holder.imgCover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 is a cover with an HTML body, 2 a picture set, anything else text only.
                Class<?> target = article.getType() == 2 ? GalleryActivity.class
                        : article.getType() == 1 ? SinglePicActivity.class : PureTxtActivity.class;
                Intent intent = new Intent(mContext, target);
                intent.putExtra("article", article);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so the count follows in-place changes once the caller notifies the
        // adapter.
        return mArticles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtAuthor;
        TextView txtTime;
        ImageView imgCover;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtAuthor = itemView.findViewById(R.id.txt_author);
            txtTime = itemView.findViewById(R.id.txt_time);
            imgCover = itemView.findViewById(R.id.img_cover);
        }
    }
}
