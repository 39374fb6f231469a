/*
 * Custom layout showing an image with a selection marker over it, where the marker is visible only
 * while the view counts as selected. The image comes from the image XML attribute and can be
 * replaced later with setImageView. Selection is held in its own field and drives isSelected and
 * setSelected, which override the platform methods. Clicking the inner container while unselected
 * invokes the callback registered with setAction but does not change selection itself; the caller
 * must call setSelected.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.common.callback.Callback;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StyleableRes;

public class SubFocuseCircleView extends RelativeLayout {

  private LinearLayout container;
  private ImageView image;
  private ImageView selectImage;
  /**
   * The constructor reads this while it is still false, so the marker starts hidden.
   */
  private boolean selected = false;
  private Callback<Boolean> callback;

  public SubFocuseCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  public void setAction(Callback<Boolean> callback) {
    this.callback = callback;
  }

  public void setImageView(int id) {
    image.setImageResource(id);
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
    // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift when
    // selection changes.
    int visibility = selected ? View.VISIBLE : View.INVISIBLE;
    selectImage.setVisibility(visibility);
  }

  public void setViewFoucus(boolean focusable) {
    container.setFocusable(focusable);
  }

  public SubFocuseCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View v = inflate(context, LayoutRes.m_player_layout_sub_focuse_circle_view, this);
    container = v.findViewById(PlayerIds.layout_subfocuse_image);
    image = v.findViewById(PlayerIds.subfocuse_image);
    selectImage = v.findViewById(PlayerIds.subfocuse_select_image);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableRes.SubFocuseCircleView);
    // Defaults to 0 when the attribute is absent.
    int imageId = typedArray.getResourceId(StyleableRes.SubFocuseCircleView_image, 0);
    image.setImageResource(imageId);
    selectImage.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    container.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Clicks on an already selected view are ignored, so the value passed to the callback
            // here is false.
            if (!selected) {
              if (callback != null) {
                callback.call(selected);
              }
            }
          }
        });
  }
}
