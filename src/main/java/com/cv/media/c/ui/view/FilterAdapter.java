/*
 * Turns a list of VodTagGroup items into centered single-line TextViews, one per tag name. It
 * tracks a focus row and a selected row, and only the selected row changes how a row is drawn.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cv.media.server.model.VodTagGroup;

import java.util.List;

/** 筛选面板中一列标签的适配器，每行显示一个标签名 */
public class FilterAdapter extends BaseAdapter {
  private final Context context;
  private final List<VodTagGroup> tags;

  // 焦点所在行和选中行
  private int focusPosition;
  /**
   * Both positions start at 0, so the first row is drawn as selected until setSelectedPosition is
   * called.
   */
  private int selectedPosition;

  public FilterAdapter(Context context, List<VodTagGroup> tags) {
    this.context = context;
    this.tags = tags;
  }

  public int getFocusPosition() {
    return focusPosition;
  }

  /**
   * Storing the focus row redraws nothing; only setSelectedPosition calls notifyDataSetChanged.
   */
  public void setFocusPosition(int focusPosition) {
    this.focusPosition = focusPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so the list never asks getView or getItem for a position.
    return tags == null ? 0 : tags.size();
  }

  @Override
  public VodTagGroup getItem(int position) {
    return tags.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView;
    // A recycled TextView keeps its gravity and single-line setup and only gets new text and a new
    // selected state.
    if (convertView instanceof TextView) {
      textView = (TextView) convertView;
    } else {
      textView = new TextView(context);
      textView.setGravity(Gravity.CENTER);
      textView.setSingleLine(true);
    }
    textView.setText(getItem(position).getName());
    textView.setSelected(position == selectedPosition);
    return textView;
  }
}
