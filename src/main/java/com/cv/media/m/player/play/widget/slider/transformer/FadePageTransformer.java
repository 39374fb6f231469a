/*
 * Fades and slides ViewPager pages after removing paddingRight/width from the position. Pages a
 * full width or more away are hidden, the centred page is opaque, and pages in between get an
 * alpha that falls linearly with distance and a shift against their movement.
 */
package com.cv.media.m.player.play.widget.slider.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        //记得减去padding所占的比例才是正确的
        position = position - (float) ((ViewPager) view.getParent()).getPaddingRight() / (float) view.getWidth();


        if (position <= -1f || position >= 1f) {
            //页面滑走了
            view.setAlpha(0F);
            view.setTranslationX(0);
        } else if (position < 0.0001F && position > -0.0001F) {
            //页面正常显示了
            view.setAlpha(1);
            view.setTranslationX(1f);
        } else {
            if (position > 0 && position > 1) {
                return;
            }
            //这里就是中间状态了
            //alpha从1~0
            float alphaValue;
            // This is the negative of margin/width, so the divisor below is 1 plus margin/width.
            // For example, with margin 0, position -0.4 gives alpha 0.6, and position 0.4 also
            // gives 0.6.
            float pageMarginWidth = (float) -((ViewPager) view.getParent()).getPageMargin() / view.getWidth();
            //从1变为0，这里等于是页面逐渐消失
            alphaValue = position / (1 - pageMarginWidth);
            //页面从左往右开始消失
            if (alphaValue <= 0) {
                alphaValue = alphaValue + 1f;
            } else {
                alphaValue = 1 - alphaValue;
            }
            view.setAlpha(alphaValue);
            //页面随滑动平移
            view.setTranslationX(-position * ((float) view.getWidth() / 1.5F));

        }
    }
}
