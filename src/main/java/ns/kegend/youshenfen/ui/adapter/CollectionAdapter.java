/*
 * Reuses NewsAdapter's binding for collected articles, but inflates item_collection, which adds a
 * delete control. After the parent binds a row, the delete control gets a listener that posts the
 * article's id and deletes nothing itself.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.event.DeleteEvent;
import ns.kegend.youshenfen.model.pojo.Article;

/**
 * Collected articles, shown and opened as in the news list. "删除" posts a DeleteEvent on the app
 * bus; CollectionActivity asks for confirmation.
 */
public class CollectionAdapter extends NewsAdapter {

    public CollectionAdapter(Context context, List<Article> articles) {
        super(context, articles);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This must run first, because it fills the shared views and sets the row click.
        super.onBindViewHolder(holder, position);
        // Capturing the id instead of the position keeps the event pointing at this article even
        // if the list changes before the tap.
        final int id = mArticles.get(position).getId();
        holder.itemView.findViewById(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppService.getBus().post(new DeleteEvent(id));
            }
        });
    }
}
