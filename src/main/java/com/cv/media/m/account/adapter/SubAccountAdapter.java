/*
 * Shows the profiles from AccountManager as focusable items and, while the count is below the
 * device limit, adds an add-profile entry at the end. The list starts empty and is filled only by
 * reload, which setEditMode also calls. A click goes to the action listener, along with the item
 * view, when the item reports itself selected, and otherwise goes to the click listener. The edit
 * control shows only on the current sub-account's row.
 */
package com.cv.media.m.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.account.util.AvatarResources;
import com.cv.media.m.account.views.FocusSubAccountItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<AccountInfo> subAccounts = new ArrayList<>();
    private int focusIndex = 0;
    private int selectedIndex = -1;
    private boolean alwaysHideEdit = false;

    private OnSubAccountClickListener clickListener;
    private OnSubAccountActionListener itemListener;

    public SubAccountAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void onItemClicked(SubAccountViewHolder holder, int position, View v) {
        if(holder.item.isItemSelected()){
            if(itemListener != null){
                itemListener.onSubAccountAction(holder.item, subAccounts.get(position));
            }
        }else{
            if(clickListener != null){
                clickListener.onSubAccountClick(subAccounts.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.account_item_sub_account, parent,false);
        return new SubAccountViewHolder(view);
    }

    public void reload(){
        // The list is rebuilt from scratch each time, so repeated calls do not pile up entries.
        subAccounts.clear();

        List<AccountInfo> profiles = AccountManager.getInstance().getSubAccountList();
        subAccounts.addAll(profiles);

        // With a limit of 5 and 3 profiles, the list gets 4 rows, the last being the add entry.
        // With 5 profiles there is no add entry.
        if(subAccounts.size() < AccountManager.getInstance().getDeviceLimit()){
            // The add entry carries the add-profile label and -1 values, and bind treats a
            // sub-account id of -1 as this entry.
            subAccounts.add(new AccountInfo(-1L, -1L, context.getResources().getString(AccountStringIds.account_add_profile)));
        }

        notifyDataSetChanged();
    }

    public void setEditMode(boolean alwaysHideEdit){
        // true asks every row to hide its edit control, and the whole list is reloaded to apply
        // it.
        this.alwaysHideEdit = alwaysHideEdit;
        reload();
    }

    /**
     * Finds the first row whose sub-account id equals the given one, comparing with
     * Objects.equals, and only rebinds that row. The list itself is left as is.
     */
    public void removeSubAccount(AccountInfo accountInfo){
        int idx = -1;
        for(int i=0; i<this.subAccounts.size(); i++){
            AccountInfo info = this.subAccounts.get(i);
            if(Objects.equals(info.getSubAccountId(), accountInfo.getSubAccountId())){
                idx = i;
                break;
            }
        }

        if(idx != -1){
            notifyItemChanged(idx);
        }
    }

    public void setOnSubAccountClickListener(OnSubAccountClickListener listener){
        clickListener = listener;
    }

    public void setOnSubAccountActionListener(OnSubAccountActionListener listener){
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return subAccounts == null ? 0 : subAccounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SubAccountViewHolder vh = (SubAccountViewHolder)holder;

        final AccountInfo accountInfo = subAccounts.get(position);
        vh.item.setName(accountInfo.getSubAccountName());
        vh.item.setAvatar(AvatarResources.resolveAvatarIcon(accountInfo.getIconId()));
        // Edit is shown only on a real profile whose id equals the current sub-account id in
        // AccountManager.
        vh.item.setEditVisible(accountInfo.getSubAccountId() != -1 && accountInfo.getSubAccountId() == AccountManager.getInstance().getSubAccountId());
        // The add entry, and every row while alwaysHideEdit is set, asks the item to keep its edit
        // control hidden.
        vh.item.setAlwaysHideEdit(accountInfo.getSubAccountId() == -1 || this.alwaysHideEdit);

        // The listener keeps the bind-time position. reload replaces the list and notifies a full
        // change, so rows are rebound with fresh positions.
        vh.item.setOnClickListener(v -> onItemClicked(vh, position, v));
    }

    public static class SubAccountViewHolder extends RecyclerView.ViewHolder{

        FocusSubAccountItem item;

        public SubAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            item = (FocusSubAccountItem) itemView.findViewById(ViewIds.subaccount_item);
        }
    }

    public interface OnSubAccountClickListener {
        void onSubAccountClick(AccountInfo info);
    }

    public interface OnSubAccountActionListener {
        void onSubAccountAction(View actionView, AccountInfo info);
    }

}
