/*
 * Binds Query objects to item_query rows and makes each row open the questionnaire, or the login
 * screen when nobody is logged in. Every text is built from the Query's own numbers at bind time.
 * The click target is chosen when the row is tapped, not when it is bound.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.ui.activity.LoginActivity;
import ns.kegend.youshenfen.ui.activity.QuestionActivity;
import ns.kegend.youshenfen.util.DateFormatter;

/**
 * Questionnaire list: title, coin, deadline, progress and the accessible state. A tap opens
 * QuestionActivity with "id", or LoginActivity when nobody is logged in.
 */
public class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.ViewHolder> {
    private Context mContext;
    private List<Query> mQueries;

    public QueryAdapter(Context context, List<Query> queries) {
        mContext = context;
        mQueries = queries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_query, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Query query = mQueries.get(position);
        holder.txtTitle.setText(query.getTitle());
        // Coin count plus unit; for example 5 gives 5米粒.
        holder.txtCoin.setText(query.getCoin() + "米粒");
        // Deadline in DateFormatter's short form, after a fixed prefix.
        holder.txtDeadline.setText("截止 " + DateFormatter.getShortTime(query.getDeadLine()));
        // Progress as done over total: progress 3 and total 10 show 已完成 3/10.
        holder.txtProgress.setText("已完成 " + query.getProgress() + "/" + query.getTotal());
        // Only QueryFragment marks the items, and only for a logged-in user; 0 is also the value
        // of an unmarked item, so it shows nothing.
        holder.txtState.setText(query.getAccessible() == 2 ? "已参与" : query.getAccessible() == 1 ? "可参与" : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QuestionActivity reads the cached user, which exists only after login.
                Intent intent;
                // Read on each tap, so a row bound before login opens the questionnaire once
                // GenApplication.sUid has been set.
                if (GenApplication.sUid == 0) {
                    intent = new Intent(mContext, LoginActivity.class);
                } else {
                    intent = new Intent(mContext, QuestionActivity.class);
                    // Only the id is passed, not the Query object.
                    intent.putExtra("id", query.getId());
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mQueries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtCoin;
        TextView txtDeadline;
        TextView txtProgress;
        TextView txtState;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtCoin = itemView.findViewById(R.id.txt_coin);
            txtDeadline = itemView.findViewById(R.id.txt_deadline);
            txtProgress = itemView.findViewById(R.id.txt_progress);
            txtState = itemView.findViewById(R.id.txt_state);
        }
    }
}
