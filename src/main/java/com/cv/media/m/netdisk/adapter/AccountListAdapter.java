/*
 * Adapts a list of CloudAccountDetail rows for a RecyclerView by registering one
 * AccountRecyclerAdapter delegate and passing the list to the base adapter. Each row's info,
 * update and remove clicks go from the delegate to the three abstract methods here, so a subclass
 * handles them.
 */
package com.cv.media.m.netdisk.adapter;

import com.cv.media.m.netdisk.model.CloudAccountDetail;

import java.util.List;

public abstract class AccountListAdapter extends DelegateListAdapter<List<CloudAccountDetail>> {

    public AccountListAdapter(List<CloudAccountDetail> list) {
        // Passing this as the owner lets the delegate read getSelectedPosition when it marks a row
        // as selected.
        addDelegate(new AccountRecyclerAdapter(this) {
            @Override
            void onInfoClick(int position) {
                AccountListAdapter.this.onInfoClick(position);
            }

            @Override
            void onRemoveClick(int position) {
                AccountListAdapter.this.onRemoveClick(position);
            }

            @Override
            void onUpdateClick(int position) {
                AccountListAdapter.this.onUpdateClick(position);
            }
        });

        setItems(list);
    }

    public abstract void onUpdateClick(int position);

    public abstract void onInfoClick(int position);

    public abstract void onRemoveClick(int position);

}
