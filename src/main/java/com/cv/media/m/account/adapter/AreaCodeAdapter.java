/*
 * Adapter for an area-code picker. Each row shows a country flag, loaded by Glide from the item's
 * area id, and the dialing code written as " +" plus the code, for example " +44". getView builds
 * the collapsed row with a drop-down arrow; getDropDownView builds list rows from a separate
 * layout with a transparent arrow. Rows are recycled, and each keeps its child views in an
 * AreaViewHolder stored in the row's tag.
 */
package com.cv.media.m.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cv.media.account.login.AccountItem;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.account.util.CountryFlags;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as given; after changing its contents the caller must call
     * notifyDataSetChanged for the views to update.
     */
    private List<AccountItem> areas;
    private LayoutInflater inflater;
    /**
     * Applied to every flag load, in both the collapsed row and the list rows.
     */
    private RequestOptions requestOptions;

    public AreaCodeAdapter(Context context, List<AccountItem> data, RequestOptions requestOptions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.areas = data;
        this.requestOptions = requestOptions;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public AccountItem getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        AreaViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.account_area_item_select_drop,null);
            // The result is not kept because the holder's constructor stores itself in the view's
            // tag, which the next line reads back.
            new AreaViewHolder(convertView);
        }
        // A recycled convertView already carries its holder, so only newly inflated rows go
        // through the constructor.
        holder = (AreaViewHolder) convertView.getTag();

        Glide.with(context)
                .load(CountryFlags.flagForCountryCode(getItem(position).getAreaId()))
                .apply(requestOptions)
                .into(holder.flagView);
        holder.codeView.setText(" +" + getItem(position).getAreaCode());
        holder.arrowView.setImageResource(DrawableRes.account_ic_transparent);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AreaViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.account_area_item_select, null);
            new AreaViewHolder(convertView);
        }
        holder = (AreaViewHolder) convertView.getTag();

        Glide.with(context)
                .load(CountryFlags.flagForCountryCode(getItem(position).getAreaId()))
                .apply(requestOptions)
                .into(holder.flagView);
        holder.codeView.setText(" +" + getItem(position).getAreaCode());
        holder.arrowView.setImageResource(DrawableRes.account_ic_arrow_drop_down);
        return convertView;
    }

    /**
     * Looks up the three child views once for each inflated row and attaches itself to that row
     * through setTag.
     */
    class AreaViewHolder {
        ImageView flagView;
        TextView codeView;
        ImageView arrowView;

        public AreaViewHolder(View view) {
            flagView = (ImageView) view.findViewById(ViewIds.area_flag);
            codeView = (TextView) view.findViewById(ViewIds.area_code);
            arrowView = (ImageView) view.findViewById(ViewIds.arrow_down);
            view.setTag(this);
        }
    }

}
