/*
 * Custom layout showing a text label with a selection marker, where selection also switches the
 * label between the bold and regular fonts from FontManager. The label text comes from the text
 * XML attribute. Selection is tracked in its own field, which overrides the platform isSelected
 * and setSelected. Clicking the root view while unselected selects the view, then reports the new
 * state to the callback given to setAction; once selected, only a call to setSelected(false) can
 * clear it.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.callback.Callback;
import app.core.FontManager;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StyleableRes;

public class SubFocuseTextView extends RelativeLayout {
  private RegularTextView text;
  private ImageView selectImage;
  private boolean selected = false;
  private Callback<Boolean> callback;

  private View root;

  public SubFocuseTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  public void setAction(Callback<Boolean> callback) {
    this.callback = callback;
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
    // GONE frees the marker's space when unselected, unlike the INVISIBLE used by the circle view.
    int visibility = selected ? View.VISIBLE : View.GONE;
    selectImage.setVisibility(visibility);
    text.setTypeface(selected ? FontManager.getBold() : FontManager.getRegular());
  }

  public void setViewFoucus(boolean focusable) {
    root.setFocusable(focusable);
  }

  public void setViewTextColor(int color){
    text.setTextColor(color);
  }

  public SubFocuseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View v = inflate(context, LayoutRes.m_player_layout_sub_focuse_text_view, this);
    // player_root is a view inside the inflated layout, not this RelativeLayout itself; focus and
    // clicks are routed through it.
    root = v.findViewById(PlayerIds.player_root);
    text = v.findViewById(PlayerIds.subfocuse_text);
    selectImage = v.findViewById(PlayerIds.subfocuse_select_image);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableRes.SubFocuseTextView);
    String t = typedArray.getString(StyleableRes.SubFocuseTextView_text);
    text.setText(t);
    // This only sets the marker; the typeface keeps the layout's default until setSelected runs.
    selectImage.setVisibility(selected ? View.VISIBLE : View.GONE);
    root.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (! selected) {
              // Selecting before the callback means the callback receives true, and isSelected
              // already reflects the change.
              setSelected(!selected);
              if (callback != null) {
                callback.call(selected);
              }
            }
          }
        });
  }
}
