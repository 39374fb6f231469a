/*
 * Custom FrameLayout for the splash ad. It inflates home_v_ad into itself, binds the vRoot child,
 * shows a skip countdown on tvSkip, and lets the host attach a skip click listener and a callback.
 * refreshCountdown redraws the label and queues an AdCountdownTask on the view's handler, so the
 * countdown moves on only through those posted tasks.
 */
package com.cv.mobile.m.home.splash;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cv.media.lib.common.callback.Callback;
import com.cv.mobile.m.home.R;
import com.cv.mobile.m.home.databinding.HomeVAdBinding;
import com.cv.mobile.m.home.startup.AdCountdownTask;
import com.cv.mobile.m.home.splash.ImageLoader;

public class AdView extends FrameLayout {

    public HomeVAdBinding binding;
    public Handler handler = new Handler();

    public Callback<Object> callBack;

    public int skipSeconds;

    public AdView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        try {
            binding = HomeVAdBinding.bind(
                    LayoutInflater.from(getContext()).inflate(R.layout.home_v_ad, this).findViewById(R.id.vRoot)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A negative skipSeconds is shown as 0. For example, -1 gives "0 S(...)" and 5 gives "5
     * S(...)", with the skip string inside the parentheses. Every call posts one more
     * AdCountdownTask on handler 990 ms later, so calling it twice queues two tasks.
     */
    public final void refreshCountdown() {
        binding.tvSkip.setText(this.skipSeconds < 0 ? 0 + " S(" + getResources().getString(R.string.home_skip_btns) + ")" : this.skipSeconds + " S(" + getResources().getString(R.string.home_skip_btns) + ")");
        handler.postDelayed(new AdCountdownTask(this), 990);
    }

    public void setCallBack(Callback<Object> callBack) {
        this.callBack = callBack;
    }

    public void setOnClickSkip(OnClickListener onClickSkip) {
        binding.tvSkip.setOnClickListener(onClickSkip);
    }

    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            Glide.with(context.getApplicationContext()).d().load(o).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }
}
