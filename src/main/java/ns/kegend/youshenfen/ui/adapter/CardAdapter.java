/*
 * Binds the user's cards to a RecyclerView, one row per Card showing its title and a status text
 * taken from STATUS. Each bind also installs the row's click listener, so a tap always opens the
 * card that the row currently shows.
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
import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.ui.activity.CardDetailActivity;

/**
 * The user's ID cards with their review status. A tap opens CardDetailActivity with the Parcelable
 * extra "card".
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    /**
     * Status texts by Card.getChecked(), as ProgressView labels them.
     */
    private static final String[] STATUS = {"已提交", "审核中", "已通过", "已过期", "未通过"};

    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so rows follow its changes once the adapter is
     * notified.
     */
    private List<Card> mCards;

    public CardAdapter(Context context, List<Card> cards) {
        mContext = context;
        mCards = cards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The card is final so the listener can capture this row's card; a recycled holder gets a
        // new listener with its new card on the next bind.
        final Card card = mCards.get(position);
        holder.txtTitle.setText(card.getTitle());
        int checked = card.getChecked();
        // Indexes outside the table show an empty status instead of throwing. For example, checked
        // 2 shows "已通过", while 5 or -1 shows nothing.
        holder.txtStatus.setText(checked >= 0 && checked < STATUS.length ? STATUS[checked] : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CardDetailActivity.class);
                intent.putExtra("card", card);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtStatus;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtStatus = itemView.findViewById(R.id.txt_status);
        }
    }
}
