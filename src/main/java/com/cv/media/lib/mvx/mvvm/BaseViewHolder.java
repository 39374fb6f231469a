/*
 * Turns clicks on a RecyclerView item view into item events. The constructor installs a click
 * listener, and notifyItemEvent looks up the holder's current adapter position and forwards it to
 * the listener that was set.
 */
package com.cv.media.lib.mvx.mvvm;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of the MVVM adapters. Clicks on the item view are reported to the adapter set with
 * setItemEventListener, with the holder's adapter position.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Receives the item events of a holder (BaseRecyclerAdapter). */
    public interface ItemEventListener {
        /**
         * @param clickEvent true for a click on the item view
         */
        void onItemEvent(View view, int position, boolean clickEvent);
    }

    private ItemEventListener itemEventListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Every holder reports a click anywhere on its item view with clickEvent true. Subclasses
        // can call notifyItemEvent with false for other events.
        itemView.setOnClickListener(view -> notifyItemEvent(view, true));
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.itemEventListener = listener;
    }

    protected void notifyItemEvent(View view, boolean clickEvent) {
        int position = getAdapterPosition();
        // Nothing is sent before a listener is set, or while the holder has no adapter position
        // (NO_POSITION, as for an item being removed). Listeners therefore never receive -1.
        if (itemEventListener != null && position != RecyclerView.NO_POSITION) {
            itemEventListener.onItemEvent(view, position, clickEvent);
        }
    }
}
