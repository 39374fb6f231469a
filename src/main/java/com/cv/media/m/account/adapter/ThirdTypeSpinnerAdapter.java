/*
 * Spinner adapter that shows the name of each AccountType, with a drop-down arrow in the closed
 * spinner and a transparent icon in the open list. Both kinds of row reuse views through a holder
 * stored as the view's tag. setTypes replaces the list and refreshes the spinner, and until it is
 * called the list is empty.
 */
package com.cv.media.m.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.account.login.AccountType;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ThirdTypeSpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AccountType> types;

    public ThirdTypeSpinnerAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        types = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public AccountType getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id is not tied to a particular type.
        return i;
    }

    public void setTypes(List<AccountType> list){
        // The list is kept as given, not copied.
        this.types = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // With no parent given, the layout params of the layout's root are not applied.
            view = View.inflate(context, LayoutIds.account_third_type_item_select, null);
            // The holder attaches itself to the view as its tag
            new ThirdTypeViewHolder(view);
        }

        // This works for new and recycled views alike, since every view made here carries its
        // holder.
        ThirdTypeViewHolder vh = (ThirdTypeViewHolder) view.getTag();
        final AccountType type =  getItem(i);
        vh.nameText.setText(type.name);
        vh.arrowIcon.setImageResource(DrawableRes.account_ic_arrow_drop_down);

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, LayoutIds.account_third_type_item_select_drop, null);
            new ThirdTypeViewHolder(view);
        }

        ThirdTypeViewHolder vh = (ThirdTypeViewHolder) view.getTag();
        final AccountType type =  getItem(i);
        vh.nameText.setText(type.name);
        vh.arrowIcon.setImageResource(DrawableRes.account_ic_transparent);
        return view;
    }

    /**
     * Looks up the two child views once per inflated view, so rebinding a recycled view needs no
     * further lookups.
     */
    class ThirdTypeViewHolder {
        TextView nameText;
        ImageView arrowIcon;

        public ThirdTypeViewHolder(View view) {
            nameText = (TextView) view.findViewById(ViewIds.account_type);
            arrowIcon = (ImageView) view.findViewById(ViewIds.arrow_down);
            view.setTag(this);
        }
    }
}
