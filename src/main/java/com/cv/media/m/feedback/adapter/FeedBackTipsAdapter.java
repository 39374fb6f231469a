/*
 * RecyclerView adapter that shows issue items as rows, each with a checkbox and description text.
 * It keeps its own copy of the list passed to setItems. Selection lives on the IssueItem objects
 * themselves: checkbox clicks flip it and getSelectedItems reads it back when the fragment builds
 * a submission.
 */
package com.cv.media.m.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.feedback.FeedbackLayoutIds;
import com.cv.media.feedback.FeedbackViewIds;

import app.model.IssueItem;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTipsAdapter
    extends RecyclerView.Adapter<FeedBackTipsAdapter.TipViewHolder> {

  private List<IssueItem> items;
  private LayoutInflater inflater;

  public FeedBackTipsAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    items = new ArrayList<>();
  }

  @NonNull
  @Override
  public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                          int viewType) {
    // Inflating with the parent and attachToRoot false gives the row the parent's layout params
    // while leaving RecyclerView to attach it.
    View view = inflater.inflate(FeedbackLayoutIds.feedback_layout_item_tips,
        parent, false);
    TipViewHolder tipViewHolder = new TipViewHolder(view);
    // Child views are looked up once per holder and cached, so binding a row does no view lookup.
    tipViewHolder.checkBox = view.findViewById(FeedbackViewIds.checkbox);
    tipViewHolder.contentText = view.findViewById(FeedbackViewIds.tv_content);
    return tipViewHolder;
  }

  public void setItems(List<IssueItem> items) {
    // Copies into the owned list, so later additions or removals in the caller's list do not show;
    // a null argument just empties the adapter.
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<IssueItem> getSelectedItems() {
    final List<IssueItem> selectedItems = new ArrayList<>();
    for (IssueItem item : items) {
      if (item.isSelect()) {
        selectedItems.add(item);
      }
    }
    return selectedItems;
  }

  @Override
  public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
    IssueItem item = items.get(position);
    holder.contentText.setText(item.getIssueDesc());
    holder.checkBox.setChecked(item.isSelect());
    // A fresh listener per bind captures the item now at this position, so a recycled holder
    // toggles the item it currently shows; the CheckBox changes its own checked state on click.
    holder.checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        item.setSelect(!item.isSelect());
      }
    });
  }

  public class TipViewHolder extends RecyclerView.ViewHolder {
    CheckBox checkBox;
    TextView contentText;

    public TipViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
