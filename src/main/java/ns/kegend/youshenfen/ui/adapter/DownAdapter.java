/*
 * Shows the downline users of the given list, one item_down row each, reading the list by position
 * on every bind. The phone is masked only for display and the User objects are never changed: for
 * example 12345678901 becomes 123****8901. A value without eleven digits in a row is shown
 * unchanged, and a null phone shows as empty text.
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
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.util.DateFormatter;

/**
 * Downline users: nickname, masked phone and registration date.
 */
public class DownAdapter extends RecyclerView.Adapter<DownAdapter.ViewHolder> {
    private Context mContext;
    private List<User> mUsers;

    public DownAdapter(Context context, List<User> users) {
        mContext = context;
        mUsers = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_down, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = mUsers.get(position);
        // A null or empty nickname falls back to the same fixed name that CommentRecordAdapter
        // uses.
        holder.txtName.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : "有身份用户");
        // Masks the middle four of eleven digits, as the Mine tab does.
        holder.txtPhone.setText(user.getPhone() == null ? "" : user.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // Registration time in DateFormatter's short form.
        holder.txtTime.setText(DateFormatter.getShortTime(user.getCreatedTime()));
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtPhone;
        TextView txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPhone = itemView.findViewById(R.id.txt_phone);
            txtTime = itemView.findViewById(R.id.txt_time);
        }
    }
}
