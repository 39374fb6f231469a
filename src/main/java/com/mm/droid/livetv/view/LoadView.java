/*
 * Loading indicator that inflates its layout into itself, starts a spinning image at construction
 * and shows a traffic rate. The spinner runs from the moment the view is built. setText is the
 * only way to update the figure, and it also writes the fixed unit label beside it.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.droid.livetv.AnimRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;

import app.core.TypefaceUtils;

public class LoadView extends RelativeLayout {

    private TextView trafficText;
    private TextView trafficKbsText;
    private Context context;
    private ImageView spinner;

    public LoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout to this view, and the returned view is
        // this layout, so the lookups below search it.
        View itemView = layoutInflater.inflate(LayoutIds.p_vod_cache, this);
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.p_vod_anima);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at constant speed instead of easing in and out
        // on each cycle.
        animation.setInterpolator(lin);
        spinner = itemView.findViewById(ResourceIds.rotate_image);
        trafficText = itemView.findViewById(ResourceIds.text_traffic);
        trafficKbsText = itemView.findViewById(ResourceIds.text_traffic_kbs);
        spinner.startAnimation(animation);
        TypefaceUtils.applyLight(trafficText);
        TypefaceUtils.applyLight(trafficKbsText);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The number is shown as given, with the unit in a separate view.
     */
    public void setText(String number) {
        trafficText.setText(number);
        trafficKbsText.setText(" kb/s");
    }

}
