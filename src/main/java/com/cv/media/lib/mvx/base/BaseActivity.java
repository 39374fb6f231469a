/*
 * Gives activities a layout loaded through ViewLoader in onCreate, AutoSize density applied once
 * per instance on the first getResources call, and deferral of runWhenUiReady tasks until the
 * layout is in place. initUi's success callback sets the content view, calls onContentViewSet,
 * then onViewReady, which runs configUI, marks the UI ready and posts queued tasks in FIFO order;
 * onDestroy drops any still queued. One extras map backs all the string-keyed put and get helpers,
 * and onResume stamps the time that getElapsedSeconds measures from.
 */
package com.cv.media.lib.mvx.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cv.media.lib.common_utils.app.AppHolder;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.layout.ViewLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity extends FragmentActivity implements LifecycleUiHost {

    /** 全局开关，默认开启；可在 Application 或特殊页临时关闭 */
    public static boolean autoSizeEnabled = true;
    /** 全局默认设计稿宽度（兜底）：1280dp。可在 Application 调整为你的设计稿宽 */
    public static int autoSizeDefaultDp = 1280;
    /** 记录进入前台的时间戳 */
    private long resumedAtMillis;
    /**
     * Set only in onViewReady and never reset, so once true, every later task runs directly for
     * the rest of this instance's life.
     */
    private boolean uiReady = false;
    private final Queue<Runnable> pendingTasks = new LinkedList<>();
    private final Map<String, Object> extras = new HashMap<>();
    /** 防重复应用（本 Activity 级） */
    volatile boolean densityApplied = false;

    public void showToast(String msg){
        app.toast.ToastUtils.showTextWithDuration(this, msg, 0);
    }

    public void putExtraForClass(Object obj){
        // Keyed by the runtime class name, so a subclass stores under its own name; putExtra with
        // a key equal to that name overwrites the same entry.
        extras.put(this.getClass().getName(),obj);
    }

    public void dismissLoading(){
        app.loading.LoadingDialogManager.dismiss(this);
    }

    public void putExtra(String key,Object obj){
        extras.put(key,obj);
    }

    /** Page info that ActivityPageTracker reads back through getExtra. */
    public void putPageInfo(String key, Object obj) {
        extras.put(key, obj);
    }

    /** Tracking parameter that ActivityPageTracker adds to this page's snapshot through getExtras. */
    public void setTrackParam(String key, Object obj) {
        extras.put(key, obj);
    }

    @Override
    public boolean isUiReady() {
        return uiReady;
    }

    public void showToastMessage(String msg){
        app.toast.ToastUtils.showTextWithDuration(this, msg, 0);
    }

    /**
     * 在 UI 就绪后执行：
     * 1) 如果 UI 已就绪，立刻执行
     * 2) 否则加入等待队列，等 onViewReady 时自动调度
     */
    @Override
    public final void runWhenUiReady(Runnable task) {
        if (isUiReady()) {
            // Runs on the caller's thread, which need not be the main thread.
            task.run();
        } else {
            pendingTasks.offer(task);
        }
    }

    public long getElapsedSeconds(){
        // Zero until the first onResume. Integer division truncates, e.g. 2500 ms after resume
        // gives 2. The stamp is not cleared on pause, so the count goes on from the latest resume.
        if(resumedAtMillis <= 0){
            return 0;
        }
        long cur = System.currentTimeMillis();
        return  (cur - resumedAtMillis) / 1000;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved state is not passed to the superclass, so it restores nothing from it; initUi
        // still receives the bundle.
        super.onCreate(null);
        initUi(savedInstanceState);
        // 触发 AutoSize 密度设置
        getResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingTasks.clear();
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // An empty bundle replaces the saved one, so no view state is restored from it.
        super.onRestoreInstanceState(new Bundle());
    }

    /**
     * 如需页面级自定义 AutoSize 配置，重写以下两个方法即可
     */
    public boolean isAutoSizeEnabled() { return true; }   // 可重写：页面级开关
    public int getDesignWidthDp() { return 0; }           // 可重写：页面级设计稿宽（dp），0=不覆盖

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();

        // 只对当前页面生效；重复调用不影响
        if (isAutoSizeEnabled() && autoSizeEnabled && !densityApplied) {
            synchronized (this) {
                if (!densityApplied) {
                    try {
                        int designWidthDp = getDesignWidthDp();
                        if (designWidthDp <= 0) {
                            designWidthDp = autoSizeDefaultDp;
                        }
                        AutoSizeCompat.autoConvertDensity(resources, designWidthDp, true);
                        densityApplied = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.getResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAtMillis = System.currentTimeMillis();
    }

    public void showToastText(String msg){
        app.toast.ToastUtils.showTextWithDuration(this, msg, 0);
    }

    public Object getExtraForClass(){
       return extras.get(this.getClass().getName());
    }

    public Object getExtra(String key){
       return extras.get(key);
    }

    public Map<String, Object> getExtras(){
        // Returns the live map, so changes made by the caller change this activity's extras.
        return extras;
    }

    public void exitApp(){
        AppHolder.INSTANCE.getApp().exitApp();
    }

    public void dismissAllLoading(){
        app.loading.LoadingDialogManager.dismissAll();
    }

    protected void initUi(Bundle savedInstanceState){
        ViewLoader.load(this, getLayoutId(),
                new Callback<View>() {
                    @Override
                    public void onResult(@NonNull View view) {

                        setContentView(view);
                        onContentViewSet(view);
                        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                        contentView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        onViewReady(view);
                    }
                },
                new Callback<Throwable>() {
                    @Override
                    public void onResult(@NonNull Throwable e) {
                        // On load failure onViewReady never runs, so uiReady stays false and
                        // queued tasks wait until onDestroy clears them.
                        app.toast.ToastUtils.showTextWithDuration(BaseActivity.this, e.getMessage(), 0);
                    }
                },isAsyncLoad());

    }

    protected void onViewReady(View view) {
        configUI(view);
        uiReady = true;
        // flush queue
        Runnable r;
        while ((r = pendingTasks.poll()) != null) {
            // runOnUiThread runs the task at once when already on the main thread and otherwise
            // posts it, so queue order is kept.
            runOnUiThread(r);
        }
    }

    public boolean onContentViewSet(View view){
        // Hook called between setContentView and onViewReady; initUi ignores its return value.
        return false;
    }

    @Override
    public boolean isAsyncLoad(){
        return false;
    }

}
