/*
 * Fills one slide show page with a SmartImageView. The constructors keep their arguments in
 * fields, and onCreateView first takes any saved values over them, then applies the scale type and
 * the image, a url winning over a resource id.
 */
package com.cv.media.player.play.widget.slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cv.media.m.player.play.listener.SlideListener;
import com.cv.media.m.player.play.widget.slider.image.SmartImageView;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

/**
 * One page of the backdrop slide show: shows an image from a url or, without one, from a
 * resource id.
 */
public class SlideShowFragment extends Fragment {
    /**
     * No-argument defaults: CENTER_CROP, no url and -1 for the resource, which together set no
     * image.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private String imageUrl = null;
    /**
     * -1 marks no resource; any other value goes to setImageResource.
     */
    private int imageResId = -1;
    private boolean loop;
    private SlideListener listener;

    public SlideShowFragment() {
    }

    public SlideShowFragment(ImageView.ScaleType scaleType, String imageUrl, boolean loop, SlideListener listener) {
        this.scaleType = scaleType;
        this.imageUrl = imageUrl;
        this.loop = loop;
        this.listener = listener;
    }

    public SlideShowFragment(ImageView.ScaleType scaleType, int imageResId, boolean loop, SlideListener listener) {
        this.scaleType = scaleType;
        this.imageResId = imageResId;
        this.loop = loop;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the image survives recreation.
        outState.putString("imgUrl", imageUrl);
        outState.putInt("imgRes", imageResId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the layout's root are not built from
        // the container.
        View rootView = inflater.inflate(LayoutRes.m_player_layout_view_widget_slider, null);
        SmartImageView imageView = (SmartImageView) rootView.findViewById(PlayerIds.img);
        imageView.setScaleType(scaleType);
        // Saved values replace the fields because a recreated fragment comes through the
        // no-argument constructor with every field at its default.
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("imgUrl");
            imageResId = savedInstanceState.getInt("imgRes");
        }
        // With a null url and -1, the view keeps whatever image the layout gives it.
        if (imageUrl != null) {
            imageView.setImageUrl(imageUrl);
        } else if (imageResId != -1) {
            imageView.setImageResource(imageResId);
        }
        return rootView;
    }
}
