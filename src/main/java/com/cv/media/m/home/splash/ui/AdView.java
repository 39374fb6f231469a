/*
 * Shows a splash banner that cycles local image files beside a skip countdown. start sets the
 * countdown to image count times interval, starts the banner, then begins a handler loop. In that
 * loop updateSkipText shows the remaining seconds and schedules tickCountdown; at zero the banner
 * stops and the finish callback fires. Page changes go to a page-visible callback, and both the
 * skip button and detaching clear pending ticks.
 */
package com.cv.media.m.home.splash.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.home.R;
import com.cv.media.m.home.binding.TimeBannerBinding;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.util.List;

public class AdView extends FrameLayout implements ViewPager.OnPageChangeListener {

    TimeBannerBinding binding;
    private Handler handler;
    private Callback<Object> callBack;
    /**
     * Remaining seconds; for example, three images at 5 seconds start at 15.
     */
    private int countdown;
    private int intervalSeconds;
    private Callback<Integer> pageVisibleCallback;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from the handler. Once the value reaches 0 no further tick is scheduled, so the
     * finish callback runs once.
     */
    private void tickCountdown() {
        countdown--;
        if (countdown > 0) {
            updateSkipText();
        } else {
            binding.banner.stopAutoPlay();
            if (callBack != null) {
                callBack.call(null);
            }
        }
    }

    private void updateSkipText() {
        int skipSecond = countdown;
        // Clamps to zero for display only.
        if (skipSecond < 0) {
            skipSecond = 0;
        }
        binding.time.setText(skipSecond + " S" + "(" + getResources().getString(R.string.home_skip_btns) + ")");
        // Clearing pending messages first keeps a single tick chain, even if start is called again
        // while a tick is waiting.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> tickCountdown(), 990);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain so no finish callback fires after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pageVisibleCallback != null) {
            // Receives the banner's selected page index.
            pageVisibleCallback.call(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }

    private class BannerImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path must be a String file path, since it is cast before building the File.
            Glide.with(context.getApplicationContext()).load(new File((String) path)).into(imageView);
        }
    }

    void initViews() {
        handler = new Handler();
        // If inflating or binding fails, the error is only printed and binding stays null.
        try {
            binding = TimeBannerBinding.bind(LayoutInflater.from(getContext())
                    .inflate(R.layout.home_v_ad, this).findViewById(R.id.vRoot));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imagePaths      图片路径
     * @param intervalSeconds 间隔时间（单位：秒）
     */
    public void start(List<String> imagePaths, int intervalSeconds) {
        // A null or empty list returns early, so no countdown starts and the finish callback never
        // fires.
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        // The total time lets every image show once.
        countdown = imagePaths.size() * intervalSeconds;
        this.intervalSeconds = intervalSeconds;
        binding.banner.setOnPageChangeListener(this);
        binding.banner
                .setBannerStyle(0)
                //设置图片集合
                .setImages(imagePaths)
                //设置轮播时间
                .setDelayTime(intervalSeconds * 1000)
                //设置图片加载器
                .setImageLoader(new BannerImageLoader())
                //banner设置方法全部调用完毕时最后调用
                .start();
        binding.time.setVisibility(VISIBLE);
        binding.time.requestFocus();
        // Shows the starting count and schedules the first tick.
        updateSkipText();
    }

    void setCallBack(Callback<Object> callBack) {
        this.callBack = callBack;
    }

    public void setCbPageVisible(Callback<Integer> pageVisibleCallback) {
        this.pageVisibleCallback = pageVisibleCallback;
    }

    public void setOnClickSkip(OnClickListener listener) {
        // Passing null removes click handling. Otherwise pending ticks are cancelled before the
        // listener runs, so the finish callback cannot also fire after a skip.
        binding.time.setOnClickListener(listener == null ? null : v -> {
            handler.removeCallbacksAndMessages(null);
            listener.onClick(v);
        });
    }
}
