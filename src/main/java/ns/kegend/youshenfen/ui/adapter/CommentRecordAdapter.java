/*
 * Binds each Comment of the given list to one row inflated from item_comment, reading the list by
 * position at bind time. The list is kept by reference, so the caller changes it and notifies the
 * adapter together, or getItemCount and get can disagree.
 */
package ns.kegend.youshenfen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.Comment;
import ns.kegend.youshenfen.util.DateFormatter;

/**
 * Comments of an article: nickname, content and time.
 */
public class CommentRecordAdapter extends RecyclerView.Adapter<CommentRecordAdapter.ViewHolder> {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    private List<Comment> mComments;

    public CommentRecordAdapter(Context context, List<Comment> comments) {
        mContext = context;
        mComments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView reuses holders, so every text view is set again on each bind and none keeps
        // a value from an earlier comment.
        Comment comment = mComments.get(position);
        // TextUtils.isEmpty treats null and "" alike, so both show the fixed fallback name instead
        // of a blank.
        holder.txtName.setText(!TextUtils.isEmpty(comment.getNickname()) ? comment.getNickname() : "有身份用户");
        holder.txtContent.setText(comment.getContent());
        // Full timestamp through DateFormatter.getLongTime, where DownAdapter uses getShortTime
        // for the same kind of value.
        holder.txtTime.setText(DateFormatter.getLongTime(comment.getCreatedTime()));
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtContent;
        TextView txtTime;

        /**
         * Looks the three views up once per inflated row, so binding does no findViewById.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtContent = itemView.findViewById(R.id.txt_content);
            txtTime = itemView.findViewById(R.id.txt_time);
        }
    }
}
