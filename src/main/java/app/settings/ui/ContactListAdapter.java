/*
 * RecyclerView adapter that shows contact entries as rows, each with a QR image and a name.
 * setItems replaces the adapter's own list with the given entries and refreshes every row.
 * onCreateViewHolder inflates the row layout, whose holder caches the image and text views, and
 * onBindViewHolder fills those views for each position.
 */
package app.settings.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.settings.ResourceIds;

import app.config.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> {

    private Context context;
    /**
     * The adapter owns this list and never replaces it; it is only cleared and refilled, so the
     * caller's list is not shared.
     */
    private List<ContactItem.ContactInfo> items;

    public ContactListAdapter(Context context){
        this.context=context;
        this.items=new ArrayList<>();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(ResourceIds.settings_contact_item,parent,false);
        ContactViewHolder holder=new ContactViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        ContactItem.ContactInfo contactBean=items.get(position);
        if(null!= contactBean.getQrDrawable()){
            holder.iconView.setImageDrawable(contactBean.getQrDrawable());
        }else{
            holder.iconView.setImageResource(DrawableIds.ic_default_brokenimg);
        }
        holder.nameView.setText(contactBean.getName());
    }

    public void setItems(List<ContactItem.ContactInfo> items){
        // Null input empties the list instead of failing.
        this.items.clear();
        if(null!=items){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }



    public static class ContactViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;
        public ContactViewHolder(View itemView) {
            super(itemView);
            iconView=itemView.findViewById(ViewIds.iv_scan);
            nameView =itemView.findViewById(ViewIds.info_name);
        }
    }
}
