/*
 * Shows an image with a selection marker: the image comes from the image attribute, the marker is
 * visible only while selected, and clicks on the image go to a CircleClickListener built with this
 * view. selected and action are public fields open to that listener.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.media.lib.base.util.callback.ValueCallback;
import app.media.lib.player.ui.R;
import app.media.lib.player.ui.view.subtitle.CircleClickListener;

public class SubFocuseCircleView extends RelativeLayout {
    public ImageView circleImage;

    public ImageView selectImage;

    public ValueCallback<Boolean> action;

    public boolean selected = false;

    public SubFocuseCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View circleView = View.inflate(context, R.layout.m_player_layout_sub_focuse_circle_view, this);

        this.circleImage = (ImageView) circleView.findViewById(R.id.subfocuse_image);
        this.selectImage = (ImageView) circleView.findViewById(R.id.subfocuse_select_image);

        // With no image attribute, getResourceId returns the default 0, which is passed on to
        // setImageResource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubFocuseCircleView);

        int imageId = ta.getResourceId(R.styleable.SubFocuseCircleView_image, 0);
        circleImage.setImageResource(imageId);

        // selected is false at this point, so the marker starts INVISIBLE and keeps its layout
        // space, unlike the GONE used in SubFocuseTextView.
        selectImage.setVisibility(selected ? VISIBLE : INVISIBLE);

        circleImage.setOnClickListener(new CircleClickListener(this));
    }

    /**
     * Does not call super, so only the field and the marker change, not the View's own selected
     * state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        this.selectImage.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAction(ValueCallback<Boolean> action) {
        this.action = action;
    }
}
