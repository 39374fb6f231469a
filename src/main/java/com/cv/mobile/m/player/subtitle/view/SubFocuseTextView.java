/*
 * Shows a text label with a selection marker: the label comes from the text attribute, the marker
 * appears only while selected, and clicks anywhere on the container go to a TextClickListener
 * built with this view. selected and action are public fields open to that listener.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.lib.base.util.callback.ValueCallback;
import app.media.lib.player.ui.R;
import app.media.lib.player.ui.view.subtitle.TextClickListener;

public class SubFocuseTextView extends RelativeLayout {
    public View container;

    public ImageView selectImage;

    public TextView textView;

    public ValueCallback<Boolean> action;

    public boolean selected = false;


    public SubFocuseTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View circleView = View.inflate(context, R.layout.m_player_layout_sub_focuse_text_view, this);

        this.container = circleView.findViewById(R.id.player_root);
        this.textView = (TextView) circleView.findViewById(R.id.subfocuse_text);
        this.selectImage = (ImageView) circleView.findViewById(R.id.subfocuse_select_image);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubFocuseTextView);

        // getString returns null when the attribute is not set, which leaves the label empty.
        String text = ta.getString(R.styleable.SubFocuseTextView_text);
        this.textView.setText(text);

        // The marker starts GONE because selected is false, so it takes no space until
        // setSelected(true).
        this.selectImage.setVisibility(selected ? VISIBLE : GONE);

        this.container.setOnClickListener(new TextClickListener(this));
    }

    /**
     * Replaces View.setSelected without calling super, so the View's drawable state does not
     * change; only the field and the marker do.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        this.selectImage.setVisibility(selected ? VISIBLE : GONE);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAction(ValueCallback<Boolean> action) {
        this.action = action;
    }
}
