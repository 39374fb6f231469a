/*
 * Image view for a title tile that shows one of two remote images depending on its checked state,
 * with a placeholder while loading. setImages only stores the addresses, so loadImage must be
 * called to show anything.
 */
package com.cv.media.m.home.home.ui.view;

import android.content.Context;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class TitleItemView extends AppCompatImageView implements Checkable {
    private boolean checked;
    String url;
    String checkedUrl;
    int placeholderRes;

    public TitleItemView(Context context) {
        super(context);
    }

    public void loadImage() {
        if (checked)
            Glide.with(this).load(checkedUrl).placeholder(placeholderRes).into(this);
        else
            Glide.with(this).load(url).placeholder(placeholderRes).into(this);
    }

    public void setImages(String url, String checkedUrl, int placeholderRes) {
        this.url = url;
        // A null or empty checked URL falls back to the normal one, so checking still shows an
        // image.
        if (checkedUrl == null || checkedUrl.isEmpty()) {
            checkedUrl = url;
        }
        this.checkedUrl = checkedUrl;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Reloads only on a real change, so repeated setChecked(true) calls issue no new request.
        if (this.checked != checked) {
            this.checked = checked;
            loadImage();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
