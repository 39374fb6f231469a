/*
 * Stand-in for com.youth.banner.transformer.AccordionTransformer of the youth banner 1.x library
 * (com.youth.banner), which no registry serves: pages fold in and out like an accordion.
 */
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
