/*
 * Runs a full-screen picture slideshow gated by a password and, while still required, a terms
 * statement. onCreate reads the first-start extra and the stored need-statement flag, commits the
 * password or the statement fragment into one container, keeps the screen awake and builds the
 * pager. The password fragment calls onPasswordVerified, which moves on to the statement or to
 * exitToHome; the statement fragment calls exitToHome after acceptance. A handler advances the
 * pager every 15 seconds over a virtually endless position range, and Back always opens the exit
 * dialog.
 */
package com.cv.media.m.settings.screensaver;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.mvx.base.BaseActivity;

import settings.keymonitor.KeyMonitor;
import core.common.base.config.store.prefs.AppPrefs;
import app.log.Logger;
import app.animation.SlowScroller;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The screen saver activity, the screen saver interface implementation class of
 * our version
 *
 */
@Route(path = "/settings/p_screen_saver")
public class ScreenSaverActivity extends BaseActivity {

    private static final String TAG = ScreenSaverActivity.class.getSimpleName();

    /**
     * Protected so that SafeStatementFragment in this package can hide it while the statement is
     * shown.
     */
    protected ViewPager viewPager;

    /**
     * Replaced by initViewPager; the adapter maps every pager position onto this list by modulo.
     */
    private List<View> pageViews = new ArrayList<>();
    private LayoutInflater inflater;
    private List<String> picturePaths = new ArrayList<>();
    /**
     * Holds AppPrefs.isNeedStatement(): whether the statement still has to be accepted.
     */
    boolean needStatement = true;
    /**
     * Set from the is_first_start intent extra. Only when it is true does exitToHome open the home
     * route before finishing.
     */
    boolean firstStart = false;
    private PicturePagerAdapter adapter;

    private void startAutoScroll() {
        // 延迟15s自动切换，循环
        handler.sendEmptyMessageDelayed(0, 15000);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.settings_dreamservice;
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread and can touch the
     * pager directly. Each what-0 message moves one page forward and schedules the next, a loop
     * that stops only when onDestroy removes pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 一直在轮询
                int currentItem = viewPager.getCurrentItem();
                // When there are several pages, getCount is Integer.MAX_VALUE, so adding one does
                // not run past the end in practice. The adapter wraps the index with modulo.
                viewPager.setCurrentItem(currentItem + 1);
                // 循环发送信息
                startAutoScroll();
            }
        }
    };

    class PicturePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            // With three or fewer views, one View can serve neighbouring positions. With two
            // pictures, positions 4 and 6 both use view 0. Those views are left attached, because
            // removing one here could detach a view still displayed elsewhere.
            if (pageViews.size()>3) {
                container.removeView(pageViews.get(position % pageViews.size()));
            }
        }

        @Override
        public int getCount() {
            if (pageViews == null) {
                return 0;
            }
            // Several pages report Integer.MAX_VALUE positions so paging can keep going forward; a
            // single page reports 1 and does not loop.
            if (pageViews.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return pageViews.size();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // If the view already has a parent, addView throws and the exception is swallowed.
                // The same object is still returned as the page key, which matches
                // isViewFromObject's identity check.
                container.addView(
                        pageViews.get(position % pageViews.size()));
            } catch (Exception e) {
            }
            return pageViews.get(position % pageViews.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private List<View> buildPageViews(String path) {
        /*
         * 先获取照片列表，没有照片时使用内置的图片。
         */
        picturePaths = listImagePaths(path);
        List<View> views = new ArrayList<>();
        try {
            // When no paths are found (null or empty), one page with the built-in background
            // drawable is used instead.
            if (picturePaths != null && picturePaths.size() != 0) {
                for (int i = 0; i < picturePaths.size(); i++) {
                    View pic_view = inflater.inflate(
                            ResourceIds.settings_welcome_views_pic, null);
                    ImageView imageView = pic_view
                            .findViewById(ViewIds.viewpager_pic);
                    Glide.with(ScreenSaverActivity.this)
                            .load("file://" + picturePaths.get(i))
                            .into(imageView);
                    views.add(pic_view);
                }
            } else {
                View pic_view = inflater.inflate(
                        ResourceIds.settings_welcome_views_pic, null);
                ImageView imageView = pic_view
                        .findViewById(ViewIds.viewpager_pic);
                imageView.setImageResource(
                        DrawableIds.settings_screen_pwd_bg);
                views.add(pic_view);
            }
        } catch (Exception e) {
            // An exception ends the work and returns the views built so far, which may be an empty
            // list.
            Logger.info(TAG, "getViewlist error");
        }
        return views;
    }

    /**
     * Returns null when the directory is missing or lists no entries. Otherwise it returns image
     * paths matched by a case-insensitive .jpg, .png, .jpeg or .gif suffix, possibly an empty
     * list.
     */
    private List<String> listImagePaths(String path) {
        List<String> paths = new ArrayList<>();
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            // Only the first ten listed entries are checked, not the first ten images. With 15
            // entries where 0–9 are text files, the result is empty even if 10–14 are pictures.
            // listFiles guarantees no order.
            if (files.length > 10) {
                for (int i = 0; i < 10; i++) {
                    if (files[i].toString().toLowerCase(Locale.ROOT).endsWith(".jpg")
                            || files[i].toString().toLowerCase(Locale.ROOT).endsWith(".png")
                            || files[i].toString().toLowerCase(Locale.ROOT).endsWith(".jpeg")
                            || files[i].toString().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                        paths.add(files[i].toString());
                    }
                }
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].toString().toLowerCase(Locale.ROOT).endsWith(".jpg")
                            || files[i].toString().toLowerCase(Locale.ROOT).endsWith(".png")
                            || files[i].toString().toLowerCase(Locale.ROOT).endsWith(".jpeg")
                            || files[i].toString().toLowerCase(Locale.ROOT).endsWith(".gif")) {
                        paths.add(files[i].toString());
                    }
                }
            }
            return paths;
        } else {
            return null;
        }
    }

    private void initViewPager() {
        inflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(ViewIds.viewpager_picture);
        /*
         * 滚动速度设置
         */
        setViewPagerScroller();
        // buildPageViews inflates through the inflater field, so that field must be set first.
        pageViews = buildPageViews(StoragePaths.getScreenSaverDir(this));
        if (pageViews == null || pageViews.size() == 0) {
        } else {
            // A single page gets the adapter but no auto scroll.
            if (pageViews.size() == 1) {
                adapter = new PicturePagerAdapter();
                viewPager.setAdapter(adapter);
            } else {
                adapter = new PicturePagerAdapter();
                viewPager.setAdapter(adapter);
                // Starting at size*100 puts the pager far from 0, on a multiple of the size. With
                // 3 pictures it starts at 300, and 300 % 3 = 0 shows the first picture.
                viewPager.setCurrentItem(pageViews.size() * 100);
                startAutoScroll();
            }
        }
        // 禁止手动滑动
        viewPager.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming DPAD left and right stops remote presses from paging, so only the
                // timer changes pictures.
                return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
            }
        });

    }

    private void unlockScreen() {
        try {
            // Keeps the display on while the slideshow is visible, then disables the keyguard so
            // it is not drawn over the activity. Any failure is ignored.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            KeyguardManager.KeyguardLock kl;
            KeyguardManager km = (KeyguardManager) getSystemService(
                    Context.KEYGUARD_SERVICE);
            kl = km.newKeyguardLock(TAG);
            kl.disableKeyguard(); // 解锁
        } catch (Exception e) {
        }

    }

    /**
     * 设置滚动速度
     */
    private void setViewPagerScroller() {
        // 使用java反射机制 改变 mScroller 的值
        try {
            // Replaces the ViewPager's private mScroller field with SlowScroller to slow page
            // transitions; if the field is not found, the default speed remains.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // setAccessible(true) is needed because mScroller is a private field.
            mScroller.setAccessible(true);

            SlowScroller mSlowScroller = new SlowScroller(
                    viewPager.getContext());
            mScroller.set(viewPager, mSlowScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void showPasswordFragment() {
        // Both fragment methods replace the same container, so only one of the two fragments is
        // shown at a time.
        final FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        final SafePwdInputFragment fragment = new SafePwdInputFragment();
        fm.replace(ViewIds.screen_saver_safe_fragment, fragment);
        fm.commit();
    }

    private void showStatementFragment() {
        final FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        final SafeStatementFragment fragment = new SafeStatementFragment();
        fm.replace(ViewIds.screen_saver_safe_fragment, fragment);
        fm.commit();
    }

    // The password authentication is successful
    public void onPasswordVerified() {
        // Called by SafePwdInputFragment on success. A pending statement comes next; otherwise the
        // screen saver closes.
        if (needStatement) {
            showStatementFragment();
        } else {
            exitToHome();
        }
    }

    // Jump to home
    public void exitToHome() {

        if (firstStart) {
            ARouter.getInstance().build("/home/home")
                    .navigation(ScreenSaverActivity.this);
        }
        // finish runs in every case; the home route is added only for a first start.
        finish();
    }

    // The screen saver asks the user if we are going to exit.
    public BaseAlertDialog showExitDialog(final Activity activity) {
        final BaseAlertDialog mExitDialog = new BaseAlertDialog(activity,
                getString(
                        SettingsStringResources.exit_dialog_exit_title),
                getString(SettingsStringResources.exit_dialog_exit_hint),
                getString(SettingsStringResources.exit_dialog_confirm_exit),
                getString(SettingsStringResources.exit_dialog_confirm_stay),
                new BaseAlertDialog.ButtonListener() {

                    @Override
                    public void onConfirm() {
                        // exitApp is not defined in this class and comes from the BaseActivity
                        // hierarchy.
                        exitApp();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        // Back closes the dialog but a touch outside it does not. onCancel does nothing, so the
        // user stays on the screen saver.
        mExitDialog.setCancelable(true);
        mExitDialog.setCanceledOnTouchOutside(false);
        // Show the dialog
        mExitDialog.show();
        return mExitDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            firstStart = getIntent().getBooleanExtra("is_first_start", false);
        }

        needStatement = AppPrefs.getInstance().isNeedStatement();
        if (needStatement) {// The statement is still pending: ask for the
                          // password first when the screen saver is enabled
            if (AppPrefs.getInstance().isScreenSaverEnabled()) {
                showPasswordFragment();
            } else {
                // With the screen saver disabled, the password step is skipped and only the
                // statement is shown.
                showStatementFragment();
            }
        } else {
            showPasswordFragment();
        }

        unlockScreen();
        KeyMonitor.getInstance().setEnabled(true);
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages ends the auto-scroll loop, so the handler stops moving the
        // pager after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the activity directly: the event is consumed and the exit dialog asks
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(ScreenSaverActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void configUI(View rootView) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
