/*
 * Builds a focusable options menu in a vertical grid whose rows depend on configuration: a
 * favourite toggle, an EPG entry, a feedback entry and a version line. The rows act by
 * broadcasting intents, and the EPG and feedback rows then close the popup. The favourite row
 * instead flips its state, broadcasts it and rebuilds the menu in place. The popup size is
 * computed once from the same flags that decide which rows appear, and the MENU key closes it.
 */
package com.mm.droid.livetv.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.util.AppVersionUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup extends PopupWindow {

    private View contentView;
    private VerticalGridView menuView;
    private LayoutInflater inflater;
    private Context context;
    private MenuAdapter adapter = null;
    private float alpha = 1.0f;
    private long duration = 500;
    /**
     * Either 0 or 1; it picks the favourite icon and is sent with the favourite broadcast.
     */
    private int favoriteState = 0;
    /**
     * Read from the account config in initViews, before the height and the menu are built.
     */
    private boolean showFeedback = true;
    public MenuPopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        initListeners();
    }
    /**
     * Must run after initViews, which assigns menuView. A MENU key-down closes the popup and is
     * consumed; every other key goes on to the grid.
     */
    @SuppressLint("RestrictedApi")
    private void initListeners() {
        menuView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // First build: favourite state 0, favourite row allowed, full menu.
        buildMenu(0,true,false);
    }

    /**
     * With rebuild false, the menu can hold favourite (if categories show it and showFavorite
     * allows it), EPG (if enabled), feedback, and the version row when favourites are hidden. With
     * rebuild true, only feedback and version are added. Each call attaches a new adapter and
     * selects the first row.
     */
    private void buildMenu(int aFavoriteState, boolean showFavorite,boolean rebuild) {
        // Clears the rows of the previous build before the new adapter is attached.
        menuView.removeAllViews();
        favoriteState = aFavoriteState;
        boolean favoriteShow = CategoryVisibility.getInstance().isFavoriteShown();
        List<MenuItem> items = new ArrayList<>();
        if(!rebuild){
            MenuItem item = null;
            if (favoriteShow && showFavorite) {
                item = new MenuItem();
                if (favoriteState == 0) {
                    item.setIconRes(DrawableResources.popmenu_favorite_noraml);
                } else {
                    item.setIconRes(DrawableResources.popmenu_favorite_save);
                }
                item.setText(context.getString(ResourceIds2.epg_favorite));
                items.add(item);
                item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // Flips between 0 and 1 and broadcasts the new value. It then rebuilds
                        // with the captured rebuild flag, which is false inside this branch, so
                        // the full menu returns with the updated icon.
                        favoriteState = favoriteState == 0 ? 1 : 0;
                        Intent intent = new Intent();
                        intent.setAction("com.bb.action.FAVORITE");
                        intent.putExtra("channelFavorite", favoriteState);
                        context.sendBroadcast(intent);
                        rebuildMenu(favoriteState, true,rebuild);
                    }
                });
            }

            if (FeatureFlags.getInstance().isEpgEnabled()) {
                item = new MenuItem();
                item.setIconRes(DrawableResources.popmenu_epg_noraml);
                item.setText("E P G");
                item.setAction(new Runnable() {
                    @Override
                    public void run() {
                        context.sendBroadcast(new Intent("com.bb.action.EPG"));
                        dismiss();
                    }
                });
                items.add(item);
            }
        }
        if(showFeedback){
            MenuItem item = new MenuItem();
            item.setIconRes(DrawableResources.popmenu_feedback_noraml);
            item.setText(context.getString(ResourceIds2.feedback));
            item.setAction(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(new Intent("com.bb.action.feedback"));
                    dismiss();
                }
            });
            items.add(item);
        }
        // The version line appears when favourites are hidden or on a rebuild, so a first build
        // with favourites shown omits it.
        if(!favoriteShow || rebuild){
            MenuItem item = new MenuItem();
            item.setIconRes(DrawableResources.popmenu_about_noraml);
            item.setText(context.getString(ResourceIds2.version) + AppVersionUtil.getVersionName(context));
            items.add(item);
        }
        adapter = new MenuAdapter(context, items);
        menuView.setAdapter(adapter);
        // An empty menu is left without a selection, since position 0 would not exist.
        if (adapter.getItemCount() > 0) {
            menuView.setSelectedPosition(0);
        }
    }

    @SuppressLint("RestrictedApi")
    private void initViews() {
        contentView = inflater.inflate(LayoutIds.popup_menu, null);
        setContentView(contentView);
        // Focusable so the grid receives remote-control keys, including the MENU press handled in
        // initListeners.
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(DrawableResources.bg_popup_menu));
        setOutsideTouchable(false);

        showFeedback = AccountManager.getInstance().getCfgBoolean("category_show_feedback",true);

        // Height in unscaled units, one 60-unit row per item: 210 for three rows, 150 without
        // feedback, and 60 less again without EPG (the version row takes a hidden favourite's slot).
        int height = 210;
        if(!showFeedback){
            height = 150;
        }

        if(!FeatureFlags.getInstance().isEpgEnabled()){
            height = height-60;
        }

        // The height is fixed here; buildMenu does not resize the window when the rows change.
        setHeight(com.mm.droid.livetv.util.ScreenUtils.scale(height));
        setWidth(com.mm.droid.livetv.util.ScreenUtils.scale(270));
        setAnimationStyle(StyleIds.AnimationFade);
        menuView = (VerticalGridView) contentView.findViewById(ResourceIds.menu_view);
        menuView.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ITEM);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Public entry to buildMenu; the favourite row calls it after toggling.
     */
    public void rebuildMenu(int favoriteState, boolean showFavorite,boolean rebuild){
        buildMenu(favoriteState, showFavorite,rebuild);
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
