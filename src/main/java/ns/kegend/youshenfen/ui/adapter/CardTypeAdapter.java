/*
 * Lists card types as title rows, and a tap on a row starts AddPhotoActivity for that type. The
 * list is the caller's own, read through get and size when binding and counting.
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
import ns.kegend.youshenfen.model.pojo.CardType;
import ns.kegend.youshenfen.ui.activity.AddPhotoActivity;

/**
 * Card types to add. A tap opens AddPhotoActivity with the type's "id".
 */
public class CardTypeAdapter extends RecyclerView.Adapter<CardTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<CardType> mTypes;

    public CardTypeAdapter(Context context, List<CardType> types) {
        mContext = context;
        mTypes = types;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is final so the listener opens the type bound to this row; rebinding a recycled
        // holder replaces the listener with one for its new type.
        final CardType type = mTypes.get(position);
        holder.txtTitle.setText(type.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddPhotoActivity.class);
                // Only the id travels in the Intent, not the CardType object itself.
                intent.putExtra("id", type.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
        }
    }
}
