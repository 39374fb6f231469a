/*
 * Builds an empty-state panel from c_ui_layout_empty_view, holding a picture, message, tips and
 * button, and sets it up from XML attributes. The constructor applies c_ui_type first, which may
 * set a preset picture and message. It then applies c_ui_pic, c_ui_msg, c_ui_tips and c_ui_btn, so
 * those override the preset. Every setter makes its view VISIBLE, and only type 0 hides anything,
 * namely the picture. The view fields are public, so callers can also change the child views
 * directly.
 */
package com.cv.mobile.c.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.media.core.ui.R;

/**
 * 空白页
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class EmptyView extends FrameLayout {

    public ImageView picView;

    public TextView msgView;

    public TextView tipsView;

    public Button btnView;

    public EmptyView(Context context, AttributeSet attrs) {
        // Defined with the two-argument signature that layout inflation calls, with default style
        // attribute 0.
        super(context, attrs, 0);
        // Passing this as the root attaches the layout as children, so the returned view is this
        // FrameLayout and the lookups search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.c_ui_layout_empty_view, this);
        picView = view.findViewById(R.id.c_ui_empty_pic);
        msgView = view.findViewById(R.id.c_ui_empty_msg);
        tipsView = view.findViewById(R.id.c_ui_empty_tips);
        btnView = view.findViewById(R.id.c_ui_empty_btn);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.c_ui_EmptyView);

        // Without c_ui_type, type 0 hides the picture unless c_ui_pic is also given.
        int type = a.getInt(R.styleable.c_ui_EmptyView_c_ui_type, 0);
        // Called before the other attributes so they overwrite its preset; with type 2 and
        // c_ui_msg set, the message is first there_is_no_content and then the given text.
        setEmptyType(type);
        Drawable pic = a.getDrawable(R.styleable.c_ui_EmptyView_c_ui_pic);
        if (pic != null) {
            setEmptyPic(pic);
        }
        String msg = a.getString(R.styleable.c_ui_EmptyView_c_ui_msg);
        // Missing or empty text is skipped, leaving the preset or layout text in place.
        if (!TextUtils.isEmpty(msg)) {
            setEmptyMsg(msg);
        }
        String tips = a.getString(R.styleable.c_ui_EmptyView_c_ui_tips);
        if (!TextUtils.isEmpty(tips)) {
            setEmptyTips(tips);
        }
        String btn = a.getString(R.styleable.c_ui_EmptyView_c_ui_btn);
        if (!TextUtils.isEmpty(btn)) {
            setEmptyBtn(btn);
        }
        // Recycled only after every attribute is read; the array is not used afterwards.
        a.recycle();
    }

    // Attaching a listener also shows the button, even if no label was set.
    public void setEmptyBtn(View.OnClickListener listener) {
        if (btnView != null) {
            btnView.setVisibility(View.VISIBLE);
            btnView.setOnClickListener(listener);
        }
    }

    // 0: no picture, 1: no connection, 2: no results
    public void setEmptyType(int type) {
        switch (type) {
            case 0:
                if (picView != null) {
                    picView.setVisibility(View.GONE);
                }
                break;
            case 1:
                setEmptyPic(R.drawable.emptystate_noconnection);
                setEmptyMsg(R.string.there_is_no_content);
                break;
            // Case 2 falls into default, which only breaks, so its result matches case 1 apart
            // from the picture.
            case 2:
                setEmptyPic(R.drawable.emptystate_noresults);
                setEmptyMsg(R.string.there_is_no_content);
            // Any other value changes nothing.
            default:
                break;
        }

    }

    public void setEmptyMsg(String msg) {
        if (msgView != null) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        }
    }

    public void setEmptyMsg(int resId) {
        setEmptyMsg(getResources().getString(resId));
    }

    public void setEmptyPic(Drawable pic) {
        if (picView != null) {
            picView.setVisibility(View.VISIBLE);
            picView.setImageDrawable(pic);
        }
    }

    public void setEmptyPic(int pic) {
        // Resolves the resource id to a drawable and shows it via the Drawable overload.
        setEmptyPic(getResources().getDrawable(pic));
    }

    public void setEmptyTips(String tips) {
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
    }

    public void setEmptyTips(int resId) {
        setEmptyTips(getResources().getString(resId));
    }

    public void setEmptyBtn(String btn) {
        if (btnView != null) {
            btnView.setVisibility(View.VISIBLE);
            btnView.setText(btn);
        }
    }
}
