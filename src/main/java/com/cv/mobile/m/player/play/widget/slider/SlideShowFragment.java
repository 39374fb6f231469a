/*
 * Fragment that shows one slide image with a close button and reports taps to a player callback.
 * The image source is chosen in order: imageUrl, then imageResId, then the slide item's image
 * path. A path without an http or https prefix becomes the imagePath parameter of a resize
 * request, with a type parameter added at the end. A tap on the image passes the slide's url to
 * onDlnaTextChanged, and the close button calls onRetry.
 */
package com.cv.mobile.m.player.play.widget.slider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cv.mobile.m.player.play.view.VodMediaPlayer;
import com.cv.mobile.m.player.play.widget.slider.image.SmartImageView;

import lib.text.util.strings.UrlUtils;
import lib.media.data.remote.model.vod.slide.entity.SlideItem;
import lib.media.player.core.res.IdRes;
import com.cv.media.player.LayoutRes;

import ext.common.lang.text.StringHelper;

public class SlideShowFragment extends Fragment {

  /**
   * -1 means no local resource. Only imageUrl and imageResId go into the saved state; slideItem
   * and actionListener live only on the instance that received them.
   */
  public int imageResId = -1;
  public SlideItem slideItem;
  public String imageUrl = null;
  public VodMediaPlayer.PlayerEventCallback actionListener;

  public SlideShowFragment() {
  }

  /**
   * Stores the slide and callback; either may be null, and the click handlers check for that.
   */
  public SlideShowFragment(ImageView.ScaleType scaleType, SlideItem slideItem, VodMediaPlayer.PlayerEventCallback actionListener) {
    this.slideItem = slideItem;
    this.actionListener = actionListener;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    outState.putString("imgUrl", imageUrl);
    outState.putInt("imgRes", imageResId);

    super.onSaveInstanceState(outState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the layout's root layout parameters are not applied.
    View rootView = inflater.inflate(LayoutRes.m_player_layout_view_widget_slider, null);
    SmartImageView imageView = (SmartImageView) rootView.findViewById(IdRes.img);
    ImageView closeView = (ImageView) rootView.findViewById(IdRes.video_playback_close_iv);


    imageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View paramView) {
        if (actionListener != null && slideItem != null) {
          actionListener.onDlnaTextChanged(slideItem.getUrl());
        }
      }
    });
    
    
    closeView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View paramView) {
       if(actionListener != null) {
         actionListener.onRetry();
       }
      }
    });
    

    // Restored values replace the fields, so a saved url or resource wins over slideItem below.
    if (savedInstanceState != null) {
      imageUrl = savedInstanceState.getString("imgUrl");
      imageResId = savedInstanceState.getInt("imgRes");
    }

    if (imageUrl != null) {
      imageView.setImageUrl(imageUrl);
    } else if (imageResId != -1) {
      imageView.setImageResource(imageResId);
    }else if(slideItem != null) {
      String url = slideItem.getImage();
      // A null or empty image path stays empty and no image is set.
      if(TextUtils.isEmpty(url)) {
        url = "";
      } else if(!StringHelper.startsWith(url, "http://") && !StringHelper.startsWith(url, "https://")) {
        String resizeUrl = null;
        if(!TextUtils.isEmpty(resizeUrl)) {
          int extDot = url.lastIndexOf(".");
          int contentDot = url.lastIndexOf("@");

          if(contentDot < extDot) {
            resizeUrl = UrlUtils.concat(
                "http://img.media.example/api/resize/v1?imagePath=",
                url,
                resizeUrl);
          } else {
            resizeUrl = UrlUtils.concat(
                "http://img.media.example/api/resize/v1?imagePath=",
                url);
          }
        } else {
          resizeUrl = UrlUtils.concat(
              "http://img.media.example/api/resize/v1?imagePath=",
              url);
        }
        // The type parameter is added after the resize prefix and path; urls that already start
        // with http or https are used unchanged.
        resizeUrl = UrlUtils.concat(resizeUrl, "&type=dummy.png");
        url = resizeUrl;
      }
      if(!TextUtils.isEmpty(url)) {
        imageView.setImageUrl(url);
      }     
    }
    

    return rootView;
  }

}
