/*
 * Lists sessions with name, duration, brand, device-type icon and avatar, and lets the user mark a
 * session by tapping its avatar. The mark lives in each SubAccount's selected flag rather than in
 * the adapter. It therefore survives rebinding, and getSelectedSessions reads it back from the
 * same objects. The list passed to the constructor is used as is and is never replaced.
 */
package com.cv.media.m.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.account.login.SubAccount;
import com.cv.media.lib.common_utils.time.TimeUtils;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.DimenIds;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.account.util.AvatarResources;

import java.util.ArrayList;
import java.util.List;

public class SessionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<SubAccount> sessions;

    public SessionListAdapter(Context context, List<SubAccount> sessions){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sessions = sessions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.account_item_session, parent,false);
        return new SessionViewHolder(view);
    }

    /**
     * Returns the marked sessions in list order, or an empty list when none is marked.
     */
    public List<SubAccount> getSelectedSessions(){
        List<SubAccount> selecteds = new ArrayList<>();
        for(int i=0; i<sessions.size(); i++){
            SubAccount info = sessions.get(i);
            if(info.isSelected()){
                selecteds.add(info);
            }
        }

        return selecteds;
    }

    @Override
    public int getItemCount() {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SessionViewHolder vh = (SessionViewHolder)holder;
        final SubAccount info = sessions.get(position);

        vh.nameText.setText(info.getSubAccountName());
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        vh.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.c_ui_sm_22));
        // The duration is multiplied by 1000 in long arithmetic before formatting; for example, 90
        // becomes 90000. The long literal keeps large values from overflowing int.
        vh.timeText.setText(TimeUtils.formatDuration(info.getDuration() * 1000L));
        vh.selectView.setSelected(info.isSelected());
        // Every bind resets the marker's state and visibility, since a recycled view keeps
        // whatever the previous row left on it.
        vh.selectView.setVisibility(View.VISIBLE);
        // Client type 2 gets the phone icon, and every other value gets the monitor icon.
        int typeIconId = info.getClientType() == 2 ? DrawableRes.ic_users_cellphone : DrawableRes.ic_users_monitor;
        vh.typeIcon.setImageResource(typeIconId);
        vh.avatarImage.setImageResource(AvatarResources.resolveAvatarIcon(info.getIconId()));

        // A null or empty brand shows the unknown-device string.
        vh.brandText.setText(TextUtils.isEmpty(info.getBrand()) ? context.getString(AccountStringIds.account_session_unknown_device) : info.getBrand());

        vh.avatarImage.setOnClickListener(v -> {
            // The flag and the marker are flipped directly, without notifying the adapter, so only
            // this row's view changes.
            info.setSelected(!info.isSelected());
            vh.selectView.setSelected(info.isSelected());
        });
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView timeText;
        TextView brandText;
        View selectView;
        ImageView typeIcon;
        ImageView avatarImage;

        public SessionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.tv_name);
            typeIcon = (ImageView) itemView.findViewById(ViewIds.iv_brand);
            brandText = (TextView) itemView.findViewById(ViewIds.tv_brand);
            timeText = (TextView) itemView.findViewById(ViewIds.tv_session_time);
            selectView = (View) itemView.findViewById(ViewIds.select_view);
            avatarImage = (ImageView) itemView.findViewById(ViewIds.iv_avatar);
        }
    }

}
