/*
 * Shows a list of avatar ids and marks the row whose id matches the selected avatar id in
 * AvatarResources, shared state that is read on every bind and written on click. Binding records
 * the position of the marked row so that a click can rebind both the old row and the new one
 * before notifying the listener. No rows show until setAvatars provides a list.
 */
package com.cv.media.m.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.account.util.AvatarResources;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<Long> avatarIds;
    /**
     * Only the value 0 has an effect: it makes the first row take focus when it is attached.
     */
    private int focusPosition = -1;
    /**
     * Position of the row last bound with the selected id, and -1 until such a row is bound.
     */
    private int selectedPosition = -1;
    private OnAvatarSelectedListener avatarListener;

    public AvatarAdapter(Context context, int focusPosition){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.focusPosition = focusPosition;
    }

    /**
     * Does nothing when the clicked id is already selected, so the listener fires only on a real
     * change; the row marked before and the clicked row are rebound, so the marker moves at once.
     */
    private void onAvatarClicked(long avatarId, View v) {
        if(AvatarResources.getSelectedAvatarId() != avatarId){
            AvatarResources.setSelectedAvatarId(avatarId);
            notifyItemChanged(selectedPosition);
            // indexOf gives the first position that holds this id.
            notifyItemChanged(avatarIds.indexOf(avatarId));
            if(avatarListener != null){
                avatarListener.onAvatarSelected(avatarId);
            }
        }
    }

    @Override
    public AvatarAdapter.AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.account_item_avatar, parent,false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarAdapter.AvatarViewHolder holder, @SuppressLint("RecyclerView") int position) {
        long avatarId = avatarIds.get(position);
        // 如果当前选中的头像为开始头像，暂存头像的 index
        if(AvatarResources.getSelectedAvatarId() == avatarId){
            selectedPosition = position;
        }
        holder.avatarImage.setImageResource(AvatarResources.resolveAvatarIcon(avatarId));

        // The listener captures the id, not the position, so it still acts for this avatar if the
        // row moves.
        holder.itemView.setOnClickListener(v -> onAvatarClicked(avatarId, v));

        // INVISIBLE rather than GONE keeps the marker's space, so marked and unmarked rows lay out
        // alike.
        holder.selectView.setVisibility(AvatarResources.getSelectedAvatarId() == avatarId ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onViewAttachedToWindow(AvatarViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(focusPosition == 0 && holder.getAdapterPosition() == 0){
            // This runs each time the first row is attached, including after it scrolls back into
            // view. Posting defers the focus request until the attach has finished.
            holder.itemView.post(() -> holder.itemView.requestFocus());
        }
    }

    public void setOnAvatarSelectedListener(OnAvatarSelectedListener l) {
        this.avatarListener = l;
    }

    public void setAvatars(List<Long> avatars){
        // The list is kept as given, not copied, and every row is rebound.
        this.avatarIds = avatars;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return avatarIds == null ? 0 : avatarIds.size();
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder{

        ImageView avatarImage;
        View selectView;

        public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(ViewIds.iv_avatar);
            selectView = (View) itemView.findViewById(ViewIds.select_view);
        }
    }

    public interface OnAvatarSelectedListener{
        void onAvatarSelected(Long avatarId);
    }
}
