/*
 * Shows a row of language buttons, one image per language code, and tracks which index is
 * selected. A click moves the selection, rebinds every row so only the picked one is marked
 * selected, and reports the language to the pick listener. Focus changes and view recycling are
 * forwarded to their own listeners. The last parent passed to onCreateViewHolder is kept so
 * getSelectedView can reach a child view.
 */
package com.cv.media.m.meta.vod.detail.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ImageHolder> {

    private Context context;
    private List<String> languages;
    private LayoutInflater inflater;

    private ViewGroup parentView;
    private int selectedIndex;
    /**
     * Stays false until the first click, so focus is not moved while the list is first shown.
     * After that, each rebind requests focus on the selected row and clears it on the others.
     */
    private boolean keepFocus = false;

    private PickListener pickListener;
    private RecycleListener recycleListener;
    private LanguageAdapter.FocusListener focusListener;

    /**
     * Holds the button image; the image field is filled in onCreateViewHolder.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View v) {
            super(v);
        }

        ImageView image;
    }

    private ViewGroup getParentView() {
        return parentView;
    }

    private void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public LanguageAdapter(Context context) {
        selectedIndex = 0;
        this.context = context;
        languages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public String getSelectedLanguage() {
        // Returns null when the index is past the end, which includes an empty list (index 0
        // against size minus one, -1). The result is upper-cased, so "en" comes back as "EN".
        if (languages == null || selectedIndex > languages.size() - 1) return null;
        return languages.get(selectedIndex).toUpperCase();
    }

    public RecycleListener getRecycleListener() {
        return recycleListener;
    }

    /**
     * Uses selectedIndex as a child index of the stored parent, and returns null until a view
     * holder has been created.
     */
    public View getSelectedView() {
        if (getParentView() == null) return null;
        return getParentView().getChildAt(selectedIndex);
    }

    @Override
    public void onViewRecycled(ImageHolder holder) {

        super.onViewRecycled(holder);

        // The listener is told about each recycled row but receives no holder or position.
        if (getRecycleListener() != null)  getRecycleListener().onRecycled();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {

        // The selected state drives the image's selector drawable.
        if (this.selectedIndex == position) {
            holder.image.setSelected(true);
            if (keepFocus) holder.itemView.requestFocus();
        } else {
            holder.image.setSelected(false);
            if (keepFocus) holder.itemView.clearFocus();
        }

        // The text from StringUtils.upperCase is matched against fixed codes. Any code that is not listed leaves
        // the image recycled from the previous row unchanged.
        switch(StringUtils.upperCase(languages.get(position))) {
            case "EN":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_en);
                break;
            case "ZH":
            case "CN":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_cn);
                break;
            case "JP":
            case "JA":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_jp);
                break;
            case "KO":
            case "KR":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_kr);
                break;
            case "DE":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_de);
                break;
            case "FR":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_fr);
                break;
            case "AF":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_af);
                break;
            case "TH":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_th);
                break;
            case "IT":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_it);
                break;
            case "TL":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_tl);
                break;
            case "PT":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_pt);
                break;
            case "ES":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_es);
                break;
            case "ZU":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_zu);
                break;
            case "FI":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_fi);
                break;
            case "OTHER":
                holder.image.setImageResource(DrawableIds.vod_dialog_btn_selector_other);
                break;
        }

        // The click handler is attached only if a pick listener is already set when the row is
        // bound.
        if (pickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keepFocus = true;
                    // The position captured at bind time becomes the selection.
                    // notifyDataSetChanged then rebinds all rows, so the old selection is cleared
                    // and, with keepFocus now true, focus follows the new one.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    // The listener gets the language exactly as stored, while getSelectedLanguage
                    // returns it upper-cased.
                    pickListener.onPicked(holder.itemView, languages.get(position));
                }
            });
        }

        // The focusListener field is read when focus changes, not at bind time, so a later
        // setFocusListener also applies to rows already bound.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (focusListener != null) focusListener.onFocusChange(v, hasFocus);
            }
        });
    }


    @Override
    public LanguageAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder stores its parent, so the last one created wins.
        setParentView(parent);

        View view = inflater.inflate(LayoutIds.item_language_title, parent, false);
        ImageHolder holder = new ImageHolder(view);

        holder.image = (ImageView)view.findViewById(ViewIds.btn_image);

        return holder;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener =  focusListener;
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    public void setRecycleListener(RecycleListener recycleListener) {
        this.recycleListener =  recycleListener;
    }

    public void setLanguages(List<String> languages) {
        this.languages.clear();
        // The caller's entries are copied into the adapter's own list. selectedIndex is left as
        // is, so after a shorter list it can point past the end, which getSelectedLanguage answers
        // with null.
        this.languages.addAll(languages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public interface PickListener {
        void onPicked(View language, String realLanguage);
    }

    public interface RecycleListener {
        void onRecycled();
    }

    public interface FocusListener {
        void onFocusChange(View language, boolean hasFocus);
    }
}
