/*
 * Hosts a TV-style video list screen. A static launcher packs the home category, the item as JSON
 * and the item's extra map into an Intent, and configUI parses them back, builds the filter panel,
 * places the list fragment, creates the presenter and attaches a focus highlight. Focus is the
 * shared state: lastFocusedView, filterOpened and focusPaused track where D-pad focus sits as the
 * filter panel opens and closes. Focusing popFilterLayout triggers openFilter, the panel's onHide
 * returns focus to the list, and onKeyDown routes D-pad keys to the panel while it shows. onResume
 * and onPause add and remove a global focus logger.
 */
package com.cv.media.m.meta.vod.list.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.VodTagGroup;
import com.cv.media.c.ui.view.FilterView;
import com.cv.media.lib.common_utils.json.GsonUtils;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.meta.AnimIds;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.MetaDimens;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vod.view2.VodListView;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListVersion;
import com.cv.media.m.meta.vod.list.presenter.VodListPresenter;
import com.cv.media.m.meta.genre.VodListAdapter;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.cv.media.m.meta.core.util.VodFragmentUtils;
import com.cv.media.m.meta.core.util.VodUtils;
import com.cv.media.m.meta.databinding.VodListContentBinding;
import com.cv.media.meta.vod.app.VodHelper;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragment;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragmentV1;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragmentV2;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class VodListActivity extends BaseActivity {
    private static final String TAG = VodListActivity.class.getSimpleName();

    /**
     * Opens the list with no playback extras; metaItem must be non-null, since launchActivity
     * reads its extra map.
     */
    public static void launch(Context context, String homePage, MetaItem metaItem) {
        launchActivity(context, VodListActivity.class, homePage, metaItem, null);
    }

    /**
     * Each argument becomes an Intent extra that parseIntentExtras reads back: homePage under
     * "homePage", the whole item as JSON under "BASE_META", and the item's extra map serialized
     * separately under "extra". playbackExtra entries are merged last, so a key with one of these
     * three names replaces it. cls lets subclasses launch themselves with the same packing.
     */
    public static void launchActivity(Context context, Class<? extends VodListActivity> cls, String homePage, MetaItem metaItem, Bundle playbackExtra) {
        Intent intent = new Intent(context, cls);
        // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homePage", homePage);
        intent.putExtra("BASE_META", GsonUtils.get().toJson(metaItem));
        // The extra map is also stored on its own because parseIntentExtras reads displayType from
        // this standalone copy.
        String tempExtra = GsonUtils.get().toJson(metaItem.getExtra());
        intent.putExtra("extra", tempExtra);
        if (playbackExtra != null) {
            intent.putExtras(playbackExtra);
        }
        context.startActivity(intent);
    }

    public VodListContentBinding binding;

    /**
     * Built by createPresenter only after listFragment exists; it stays null until initFragment
     * completes, so the filter callbacks depend on configUI having run.
     */
    protected VodListView presenter;
    protected VodListFragment listFragment;
    /**
     * String map parsed from the "extra" Intent key; its "displayType" entry selects listType and
     * the whole map is passed to createFragment.
     */
    protected Map<String, String> extras2;

    protected ListCategory homePage;
    protected ListVersion listType;
    /**
     * -1 means no menu item was given; parseIntentExtras then substitutes metaId.
     */
    protected long menuItem;
    protected long metaId;
    protected String metaTitle;
    /**
     * Taken from extra "selectedItem", falling back to "defaultSelectedItem"; stays -1 when
     * neither parses.
     */
    protected long selectedItem;

    private MetaItem metaData;

    /**
     * Set true by openFilter when the filter button gains focus.
     */
    boolean filterOpened = false;
    /**
     * True while the filter panel shows (set in onShow, cleared in onHide); onResume checks it so
     * it does not rebind the button's opening listener while the panel is up.
     */
    private boolean focusPaused = false;
    FocusHighlightView focusHighlight;
    private Animation breathingAnimation;

    /**
     * Last focused view other than the filter button, kept by rememberFocus; restoreListFocus
     * reuses it only when it is a FrameLayout.
     */
    private View lastFocusedView;                  // 延迟恢复用
    /**
     * Logs the window's currently focused view on every focus change; registered in onResume and
     * removed in onPause, so it only logs while the activity is resumed.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    View mFocus = getWindow().getDecorView().findFocus();
                    if(mFocus != null) {
                        Logger.info("VodFilters", "------>Focus = " + mFocus + "\n");
                    }
                }
            };

    /** 注册全局焦点监听 */
    private void registerFocusListener() {
        // unregisterFocusListener must remove this same listener instance from the same view's
        // tree observer.
        binding.coordinatorLayout.getViewTreeObserver()
                .addOnGlobalFocusChangeListener(globalFocusListener);
    }

    /** 统一焦点恢复入口 */
    private void restoreLastFocus() {
        // Focus is requested first, then remembered, then the filter button's opening listener is
        // rebound so a later move onto the button starts filtering again.
        requestFocus(lastFocusedView);
        rememberFocus(lastFocusedView);
        attachFocusListener();
    }

    /** 焦点恢复 */
    private void focusView(View firstItem){
        // Same sequence as restoreLastFocus, used for the first grid child when no remembered view
        // fits.
        requestFocus(firstItem);
        rememberFocus(firstItem);
        attachFocusListener();
    }

    /** 焦点控制 */
    private void onFilterFocusChanged(View v, boolean hasFocus) {
        Log.d("VodFilters", "add videoPopFilter focus changed..." + hasFocus);
        // Focus landing on the filter button is what starts filtering; the isFinishing check keeps
        // a focus change during teardown from calling into the presenter.
        if (hasFocus && !isFinishing()) {
            openFilter();
        }
    }

    /** 取消全局焦点监听 */
    private void unregisterFocusListener() {
        binding.coordinatorLayout.getViewTreeObserver()
                .removeOnGlobalFocusChangeListener(globalFocusListener);
    }

    /** 视频列表焦点恢复 */
    private void restoreListFocus() {
        // 1. 先尝试使用记住的 View
        if (lastFocusedView != null && lastFocusedView instanceof FrameLayout) {
            // Only a remembered FrameLayout is reused; anything else, including null, falls
            // through to the first grid child. The request is posted on the view with a 100 ms
            // delay rather than made at once.
            lastFocusedView.postDelayed(this::restoreLastFocus, 100);
            return;
        }

        // 2. 记忆失效，找到列表的首个 item（保底）
        Fragment frag = getSupportFragmentManager()
                .findFragmentById(ViewIds.vod_list_fragment_cont);
        // When the container holds no VodListFragment, nothing is restored.
        if (frag instanceof VodListFragment) {
            VodListFragment listFragment = (VodListFragment) frag;
            // getChildAt(0) is the first attached child view, not necessarily adapter position 0
            // once the grid has scrolled.
            View firstItem = listFragment.getCurrentGrid().getChildAt(0); // 列表第一个子元素，粗略顺序
            if (firstItem != null) {
                // 3. 延迟 100ms 恢复焦点
                firstItem.postDelayed(() -> focusView(firstItem), 100);
            } else {
                // With no child to focus, onNoVod sends focus to the list view instead.
                onNoVod();
            }
        }
    }

    /** 记住焦点*/
    private void rememberFocus(View v) {
        if (v == null) return;
        // 不记录筛选按钮
        if (v.getId() != binding.popFilterLayout.getId()) {
            lastFocusedView = v;
        }
    }

    /**
     * Picks the recovery path when the filter panel hides: an adapter with zero items goes
     * straight to onNoVod, while a non-empty or null adapter, or a missing fragment, goes through
     * restoreListFocus.
     */
    private void restoreFocusOnBack() {
        Fragment frag = getSupportFragmentManager()
                .findFragmentById(ViewIds.vod_list_fragment_cont);
        if (frag instanceof VodListFragment) {
            VodListFragment listFragment = (VodListFragment) frag;
            VodListAdapter adapter = listFragment.getVodAdapter();
            if (adapter != null && adapter.getItemCount() == 0) {
                onNoVod();          // 空页面
            } else {
                restoreListFocus(); // 正常页面
            }
        } else {
            restoreListFocus();     // Fragment 未就绪
        }
    }

    private void openFilter() {
        // Called from onFilterFocusChanged each time the filter button gains focus while its
        // opening listener is attached.
        presenter.clearFilters();
        filterOpened = true;
    }

    private void toggleFilterView() {
        Log.d("VodFilters", "------>toggleFilterView");
        binding.filterView.toggle();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_vod_list_v1;
    }

    public void hideFilterView() {
        if (binding.filterView != null) {
            binding.filterView.hide();
        }
    }

    /**
     * Subclasses may return another presenter; it receives listFragment, so it must only be called
     * after the fragment is chosen.
     */
    protected VodListView createPresenter() {
        return new VodListPresenter(this, listFragment, homePage);
    }

    /**
     * initFragment treats a null result as failure, showing an error and finishing the activity.
     */
    protected VodListFragment createFragment(ListVersion listType, long metaId, long menuItem, long selectedItem, Map<String, String> extras) {
        return VodListFragment.createFragment(listType, metaId, menuItem, selectedItem, extras);
    }

    /**
     * error is a string resource id; the activity finishes right after the toast.
     */
    protected void showErrorAndFinish(int error) {
        ToastUtils.showTextWithDuration(this, getString(error), DrawableIds.toast_err);
        finish();
    }

    protected void addFocusFrame() {
        // The view with id root must be a ViewGroup or the cast throws.
        VodUtils.adaptLayout(this, (ViewGroup) findViewById(ViewIds.root));
    }

    protected void initFragment() {
        binding.titleBar.setTitle(VodHelper.getHomeTitle(this, homePage), metaTitle);
        // A fragment already in the container, as after activity recreation, is reused instead of
        // creating a new one.
        listFragment = (VodListFragment) getSupportFragmentManager().findFragmentById(ViewIds.vod_list_fragment_cont);
        if (listFragment == null) {
            listFragment = createFragment(listType, metaId, menuItem, selectedItem, extras2);
            if (listFragment == null) {
                showErrorAndFinish(MetaStringIds.vod_no_detail_message);
                return;
            }
        }
        try {
            // Arguments are set on reused fragments too; setArguments can throw once a fragment's
            // state is saved, and any throw here is caught so setup goes on with the existing
            // arguments.
            listFragment.setArguments(VodListFragment.createArgs(metaId, menuItem, selectedItem));
        } catch (Throwable e) {
        }
        VodFragmentUtils.replaceFragment(getSupportFragmentManager(), listFragment, ViewIds.vod_list_fragment_cont);
        // The presenter comes last because createPresenter passes listFragment and homePage into
        // it.
        presenter = createPresenter();
    }

    protected boolean parseIntentExtras() {
        // Defaults are set before parsing so a failure part-way still leaves -1 in both.
        menuItem = -1L;
        selectedItem = -1L;
        try {
            Intent intent = getIntent();
            // valueOf throws on a missing or unknown name, leaving homePage null and making the
            // check below fail.
            homePage = ListCategory.valueOf(intent.getStringExtra("homePage"));
            String meta = intent.getStringExtra("BASE_META");
            metaData = GsonUtils.get().fromJson(meta, MetaItem.class);
            String extra = intent.getStringExtra("extra");
            extras2 = GsonUtils.get().fromJson(extra, new TypeToken<Map<String, String>>() {
            }.getType());

            metaId = metaData.getMetaId();
            metaTitle = metaData.getTitle();

            // 显示样式
            try {
                // A missing map, a missing key or an unknown name all fall back to TYPE_LIST_V1.
                listType = ListVersion.valueOf(extras2.get("displayType"));
            } catch (Exception e) {
                listType = ListVersion.TYPE_LIST_V1;
            }

            // Reads the extra map inside the parsed item, not extras2.
            menuItem = VodUtils.parseIdOrDefault((String) metaData.getExtra().get("menuItem"), -1L);
            selectedItem = VodUtils.parseIdOrDefault((String) metaData.getExtra().get("selectedItem"), -1L);
            if (selectedItem < 0) { // default item
                selectedItem = VodUtils.parseIdOrDefault((String) metaData.getExtra().get("defaultSelectedItem"), -1L);
            }
        } catch (Exception e) {
            // 继续使用已解析的数据进行校验
        } catch (Throwable e) {
            // 继续使用已解析的数据进行校验
        }

        // Only homePage, listType and metaData are required. A menuItem still at -1 becomes
        // metaId, so an item with id 42 and no menuItem opens with menuItem 42.
        if (homePage != null && listType != null && metaData != null) {
            if (menuItem == -1) {
                menuItem = metaId;
            }
            return true;
        }
        showErrorAndFinish(MetaStringIds.vod_no_detail_message);
        return false;
    }

    @Override
    public void configUI(View contentView) {
        binding = VodListContentBinding.bind(contentView);
        // On failure the error toast and finish have already happened, so the rest of setup is
        // skipped.
        if (!parseIntentExtras()) {
            return;
        }
        // Order: filter view, then fragment and presenter, then layout adaptation, and the
        // highlight last.
        initFilterView();
        initFragment();
        addFocusFrame();

        initFocusHighlight();
    }

    public void onShowVodList(View list) {

    }

    /**
     * Called when the list is empty or no grid child exists; while the panel shows, focus is left
     * alone.
     */
    public void onNoVod() {
        Logger.info(TAG, "onNoVod......");
        if (binding.filterView.isShowing()) return;
        //焦点退回
        requestFocus(listFragment.getListView());
        //绑定焦点监听
        attachFocusListener();
    }

    public void clearFilterFocusListener() {
        // Replaces the opening listener with one that only logs, so focus on the filter button
        // does nothing until attachFocusListener runs again.
        binding.popFilterLayout.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d("VodFilters", "remove videoPopFilter focus changed..." + hasFocus);
        });
    }

    public void setSubtitleText(String text){
        binding.titleBar.setSubtitle(getString(MetaStringIds.vod_type_details_sum) + ": " + text);
    }

    protected void initFocusHighlight() {
        int sm = getResources().getDimensionPixelOffset(MetaDimens.c_ui_sm_3);
        breathingAnimation = AnimationUtils.loadAnimation(this, AnimIds.list_breathing);
        // resolveFocusTarget returns null to draw no highlight and returns newFocus to frame it;
        // the background and insets are set before returning.
        focusHighlight = new FocusHighlightView(this) {
            @Override
            public void onFocusSettled(View oldFocus) {
            }

            @Override
            public View resolveFocusTarget(View oldFocus, View newFocus) {
                // Lists, genre containers, names, the filter button and the clear button get a
                // transparent background and null; posters, LinearLayouts and id-less FrameLayouts
                // get the inset list frame with the breathing animation.
                if(newFocus instanceof AbsListView
                        || newFocus instanceof RecyclerView
                        || newFocus instanceof ListView) {
                    // 列表本身不参与
                    focusHighlight.setBackground(null);  // 彻底移除
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_trans);;
                    return null;
                }else  if (newFocus != null && newFocus.getId() == ViewIds.genre_item_container) {
                    focusHighlight.setBackground(null);  // 彻底移除
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_trans);;
                    return null;
                } else if (newFocus != null && newFocus.getId() == ViewIds.video_name) {
                    focusHighlight.setBackground(null);  // 彻底移除
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_trans);;
                    return null;
                } else if (newFocus != null && newFocus.getId() == ViewIds.video_pop_filter) {
                    focusHighlight.setBackground(null);  // 彻底移除
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_trans);;
                    return null;
                }else if (newFocus != null && newFocus.getId() == ViewIds.video_poster) {
                    focusHighlight.setInsets(sm);
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_normal_list);
                    focusHighlight.setFocusedAnimation(breathingAnimation);
                }else if (newFocus != null && newFocus.getId() == ViewIds.stars_poster) {
                    focusHighlight.setInsets(sm);
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_normal_list);
                    focusHighlight.setFocusedAnimation(breathingAnimation);
                } else if (newFocus instanceof LinearLayout
                        || ( newFocus instanceof FrameLayout && newFocus.getId() == View.NO_ID) ) {
                    focusHighlight.setInsets(sm);
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_normal_list);
                    focusHighlight.setFocusedAnimation(breathingAnimation);
                } else if (newFocus != null && newFocus.getId() == ViewIds.bt_clear) {
                    focusHighlight.setBackground(null);  // 彻底移除
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_trans);;
                    return null;
                }else {
                    focusHighlight.setInsets(sm);
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_normal_stars);
                    focusHighlight.setBackgroundResource(DrawableIds.bg_highlight_normal_list_menu);
                    focusHighlight.setFocusedAnimation(breathingAnimation);
                }
                return newFocus;
            }
        };
        // Attaching comes after the layout, fragment and focus frame are in place.
        focusHighlight.attachToActivity(this);
    }

    class FilterListener implements FilterView.Listener {
        @Override
        public void onFilterChanged(Map<String, Integer> counts) {
            presenter.showTypeCounts(counts);

            if (listFragment instanceof VodListFragmentV1) {
                if (TextUtils.isEmpty(presenter.getCurrentTitle())) {
                    PlayStatsReporter.reportFilter("ALL,ALL,ALL,ALL,ALL", presenter.formatTitle(presenter.getCurrentPlaylistId()),
                            String.valueOf(presenter.getCurrentPlaylistId()));
                } else {
                    PlayStatsReporter.reportFilter(presenter.getCurrentTitle(), presenter.formatTitle(presenter.getCurrentPlaylistId()),
                            String.valueOf(presenter.getCurrentPlaylistId()));
                }
            }
            if (listFragment instanceof VodListFragmentV2) {
                if (TextUtils.isEmpty(presenter.getCurrentTitle())) {
                    PlayStatsReporter.reportFilter("ALL,ALL,ALL,ALL,ALL", metaTitle,
                            String.valueOf(metaId));
                } else {
                    PlayStatsReporter.reportFilter(presenter.getCurrentTitle(), metaTitle,
                            String.valueOf(metaId));
                }
            }
        }

        @Override
        public boolean onBackIntercepted() {
            return false;
        }

        @Override
        public void onShow() {
            // While the panel shows, the button's listener only logs, and focusPaused stops
            // onResume from rebinding it.
            clearFilterFocusListener();

            focusPaused = true;
        }

        @Override
        public void onHide() {
            // 在退出时，恢复进焦点
            restoreFocusOnBack();
            // Rebinding after restoring focus means a later move onto the button opens filtering
            // again.
            attachFocusListener();

            focusPaused = false;
        }
    }

    protected void initFilterView() {
        binding.mainContent.addIgnoredView(binding.popFilterLayout);
        // The log-only listener is set and then replaced by the opening one, so the button starts
        // armed.
        clearFilterFocusListener();
        attachFocusListener();

        binding.filterView.setContext(this);
        binding.filterView.setListener(new FilterListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel shows, Back closes it, Up and Down are consumed, and Left and Right are
        // forwarded to the panel; with the panel hidden, only Left does extra work before default
        // handling.
        Log.d("VodFilters", "onKeyDown, keyCode : " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (binding.filterView.isShowing()) {
                    clearFilterFocusListener();
                    toggleFilterView();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (binding.filterView.isShowing()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (binding.filterView.isShowing()) {
                    return binding.filterView.onKeyDown(keyCode, event);
                } else {
                    // With nothing focused, Left moves focus to the filter button, whose listener,
                    // if the opening one is attached, starts filtering; the key still goes on to
                    // the default handling.
                    View curFocus = getCurrentFocus();
                    if( curFocus == null){
                        binding.popFilterLayout.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (binding.filterView.isShowing()) {
                    return binding.filterView.onKeyDown(keyCode, event);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setSubtitleCount(int count) {
        binding.titleBar.setSubtitle(getString(MetaStringIds.vod_type_details_sum) + ": " + count);
    }

    public void setPageIndicator(int pageNum, int pageCount) {
        // For example, page 2 of 7 shows as "2/7".
        binding.titleBar.setSubMenuText(pageNum + "/" + pageCount);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("VodFilters", "------>onPause()");
        // The log-only listener and unregistering keep focus changes during pause from opening the
        // filter or being logged.
        clearFilterFocusListener();
        LoadingDialogManager.dismiss(this);

        unregisterFocusListener();  // 取消注册
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("VodFilters", "------>onResume()");
        // Only rearms the button when the panel is not showing.
        if (!focusPaused) {
            attachFocusListener();
        }

        registerFocusListener();   // 注册
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void attachFocusListener() {
        binding.popFilterLayout.setOnFocusChangeListener((v, hasFocus) -> onFilterFocusChanged(v, hasFocus));
    }

    /**
     * Hiding also makes the button unfocusable so D-pad navigation cannot reach it.
     */
    public void setFilterVisible(boolean willVisible) {
        if (willVisible) {
            binding.titleBar.getMenuView().setVisibility(View.VISIBLE);
            binding.titleBar.setMenuText(MetaStringIds.vod_filter_btn_meta);
            binding.popFilterLayout.setVisibility(View.VISIBLE);
            binding.popFilterLayout.setFocusable(true);
            binding.popFilterLayout.setFocusableInTouchMode(true);
        } else {
            binding.titleBar.getMenuView().setVisibility(View.GONE);
            binding.popFilterLayout.setVisibility(View.GONE);
            binding.popFilterLayout.setFocusable(false);
            binding.popFilterLayout.setFocusableInTouchMode(false);
        }
    }

    // 请求获得焦点
    public void requestFocus(View view) {
        if (view == null) {
            return;
        }
        // The filter button is never focused through this method, so focus restores cannot land on
        // it and start filtering.
        if (view.getId() == (binding.popFilterLayout.getId())) {
            return;
        }
        view.requestFocus();
    }

    /**
     * 设置筛选框中的数据
     */
    public void setFilterData(List<String> orders, Map<String, List<VodTagGroup>> tagList, Map<String, Integer> filters) {
        // Each call sets the orders and tag groups and then toggles the panel's visibility, so two
        // calls in a row leave it as it was.
        binding.filterView.setData(orders, tagList);
        binding.filterView.toggle();
    }

    public void setMainDefFocusView(View view) {
        Logger.info(TAG, "setMainDefFocusView...");
        // Skips when the binding has no mainContent view.
        if (binding.mainContent != null) {
            binding.mainContent.setDefFocusView(view);
        }
    }

    public void setMenuTitle(String title) {
        binding.titleBar.setTitle("", title);
    }
}
