/*
 * Supplies one SlideShowFragment per URL, or per resource id when there are no URLs, each built
 * with centre-crop scaling, the loop flag and the listener.
 */
package com.cv.media.player.play.widget.slider;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cv.media.m.player.play.listener.SlideListener;

public class SlideAdapter extends FragmentPagerAdapter {
    private int[] resIds = null;
    private String[] urls = null;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private boolean loop = true;
    private SlideListener listener;

	public SlideAdapter(FragmentManager fm, String urlArr[], boolean loop) {
		super(fm);
		urls = urlArr;
		this.loop = loop;

	}

    @Override
    public int getCount() {
		// URLs take precedence over resource ids. With neither, the count is 0, so the pager asks
		// for no items and getItem's null branch is not used.
		if(urls != null){
			return urls.length;
		}else if(resIds != null){
			return resIds.length;
		}else{
			return 0;
		}
    }

	@Override
	public Fragment getItem(int i) {
		if(urls != null){
			return new SlideShowFragment(scaleType, urls[i], loop, listener);
		}else if(resIds != null){
			return new SlideShowFragment(scaleType, resIds[i], loop, listener);
		}else {
			return null;
		}
	}
}
