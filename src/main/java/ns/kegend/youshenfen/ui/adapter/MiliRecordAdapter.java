/*
 * Binds each MiliDetail of the given list to an item_mili_record row showing title, amount and
 * full timestamp. Nothing here depends on the kind of record; the row uses only the three getters,
 * so one adapter serves any list of details.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.util.DateFormatter;

/**
 * Wallet records or withdrawals: what, amount and time.
 */
public class MiliRecordAdapter extends RecyclerView.Adapter<MiliRecordAdapter.ViewHolder> {
    private Context mContext;
    private List<MiliDetail> mDetails;

    public MiliRecordAdapter(Context context, List<MiliDetail> details) {
        mContext = context;
        mDetails = details;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mili_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MiliDetail detail = mDetails.get(position);
        holder.txtTitle.setText(detail.getTitle());
        // Uses the same "0.##" pattern as the goods price but adds no unit: 20.0 shows as 20, 0.5
        // as 0.5 and 1.256 as 1.26. Any sign comes from the amount itself, so -5.0 shows as -5.
        holder.txtAmount.setText(new DecimalFormat("0.##").format(detail.getAmount()));
        // Long form, as for comments.
        holder.txtTime.setText(DateFormatter.getLongTime(detail.getCreatedTime()));
    }

    @Override
    public int getItemCount() {
        return mDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtAmount;
        TextView txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtTime = itemView.findViewById(R.id.txt_time);
        }
    }
}
