/*
 * Binds one CloudAccountDetail per row into the views of an inflated account item. It claims every
 * position, fills the icon and text views, and wires the row, update button and remove button to
 * abstract click callbacks. A non-empty payload list refreshes only the state text. Selection
 * highlighting comes from SelectableAdapter through the owner list adapter.
 */
package com.cv.media.m.netdisk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.databinding.CloudItemBinding;
import com.cv.media.m.netdisk.model.CloudAccountDetail;

import java.util.List;

public abstract class AccountRecyclerAdapter extends SelectableAdapter<
        CloudAccountDetail,
        CloudAccountDetail,
        AccountRecyclerAdapter.AccountViewHolder> {
    /**
     * Shared by all instances and overwritten in every AccountViewHolder constructor. Each holder
     * copies the views it needs into its own fields, so binding reads those fields and not this
     * static.
     */
    private static CloudItemBinding binding;

    public AccountRecyclerAdapter(DelegateListAdapter owner) {
        super.owner = owner;
    }

    @Override
    protected boolean canBindItem(CloudAccountDetail item, List<CloudAccountDetail> items, int position) {
        // Always true, so this delegate takes every item it is asked about, including any other
        // delegate's items.
        return true;
    }

    @Override
    protected AccountViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                NetdiskLayouts.account_list_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    protected void bindItem(CloudAccountDetail item, AccountViewHolder holder, int position, List<Object> payloads) {
        // Partial refresh: only the first payload is read, and it must be a CloudAccountDetail,
        // because the cast fails otherwise. For example, notifyItemChanged(3, detail) rewrites
        // only row 3's state text and leaves its selection state and listeners as they were.
        if (payloads != null && !payloads.isEmpty()) {
            holder.urlView.setText(((CloudAccountDetail) payloads.get(0)).getEmail());
            return;
        }
        // Sets the selected state from the owner's selected position before the row's fields are
        // filled.
        super.bindItem(item, holder, position, payloads);

        // The value of getType is used directly as a drawable resource id.
        holder.icon.setImageResource(item.getType());
        holder.nameView.setText(item.getUsername());
        // The labels are resolved from the row's context on each bind and joined with the item's
        // values. For example, the alias line becomes the label, a colon, then the token.
        holder.aliasView.setText(holder.itemView.getContext().getString(StringResources.cloud_add_alias) + ":" + item.getToken());
        holder.videosView.setText(holder.itemView.getContext().getString(StringResources.cloud_account_videos_count) + item.getAvatarUrl());
        holder.urlView.setText(item.getEmail());

        // Listeners are replaced on every full bind. They read getAdapterPosition when the click
        // happens, not the bound position, so the position stays correct after earlier rows are
        // added or removed. During removal it can be RecyclerView.NO_POSITION (-1).
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClick(holder.getAdapterPosition());
            }
        });

        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateClick(holder.getAdapterPosition());
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Holds the row's views, taken from the generated binding, so each bind avoids a new lookup.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView icon;
        TextView nameView;
        TextView aliasView;
        TextView videosView;
        TextView urlView;
        ProgressBar progressBar;
        Button updateButton;
        Button removeButton;
        View container;
        ViewGroup actions;

        public AccountViewHolder(View view) {
            super(view);
            binding = CloudItemBinding.bind(view);
            root = binding.infoLayout;
            icon = binding.iconImage;
            nameView = binding.accountText;
            aliasView = binding.aliasText;
            videosView = binding.videoCountText;
            urlView = binding.stateText;
            progressBar = binding.progressBar;
            updateButton = binding.updateButton;
            removeButton = binding.removeButton;
            container = binding.buttonContainer;
            actions = binding.itemLayout;
        }
    }

    /**
     * Each receives the holder's adapter position at the time of the click.
     */
    abstract void onUpdateClick(int position);

    abstract void onInfoClick(int position);

    abstract void onRemoveClick(int position);

}
