/*
 * Drives a two-pane list page: a menu column, and a grid of items for the selected menu. loadMenus
 * runs from onStart and fills menuTitles through toMenuTitle. When the menu list has changed it
 * selects entry 0; otherwise it reloads the current entry. selectMenu then calls loadItems, which
 * first shows any page cached in itemCache for that menu index, then refreshes it from the API and
 * redraws only if that menu is still selected. View clicks reach the presenter through the
 * callbacks built in createObserver, and subclasses supply the API, the list id and the
 * model-to-row conversion.
 */
package com.cv.media.m.home.home_subs.list.paging;

import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.net.error.ErrorMessages;
import com.cv.media.m.home.home.HomeView;
import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;
import com.cv.media.m.home.home_subs.list.data.DataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class ListHomeSubPagePresenter<MenuModel, ItemModel, APIType extends DataSource<MenuModel, ItemModel>, V extends BaseListHomeSubPageView>
        extends BasePresenter<V> {
    protected List<MenuModel> menus;
    /**
     * For each menu index, the total count reported by the API paired with the at most eight items
     * last loaded for it; cleared whenever the menu list changes.
     */
    protected final SparseArray<Pair<Integer, List<ItemModel>>> itemCache;

    /**
     * Items now on screen; set to null while a menu with no cache is loading, so any cached list
     * found later counts as different and is shown.
     */
    protected List<ItemModel> items;
    protected long listId;
    protected String listTitle;
    /**
     * View-ready rows matching items, rebuilt in place each time items change.
     */
    protected final List<BaseListHomeSubPageView.ItemData> rows;
    protected final List<String> menuTitles;

    /**
     * Index of the highlighted menu; -1 until the first menu load selects entry 0.
     */
    protected int selectedMenu;
    APIType api;

    public ListHomeSubPagePresenter(V view) {
        super(view);
        api = createApi();
        itemCache = new SparseArray<>();
        items = new ArrayList<>();
        rows = new ArrayList<>();
        menuTitles = new ArrayList<>();
        selectedMenu = -1;
    }

    /**
     * Reloads items when the index changes or force is set, but asks the view to mark the menu
     * entry only on a real change, so a forced reload of the same entry leaves the menu as it is.
     */
    private void selectMenu(Integer index, boolean force) {
        if (selectedMenu != index || force) {
            if (selectedMenu != index)
                getView().scrollToItem(index);
            selectedMenu = index;
            loadItems();
        }
    }

    /**
     * Maps each view notification id to the callback the presenter reacts with; an unknown id
     * yields null.
     */
    @Override
    protected Callback createObserver(String id) {
        switch (id) {
            case "notifyClickItem":
                return new Callback<Integer>() {
                    @Override
                    public void call(Integer v) {
                        openItem(v);
                    }
                };
            case "notifyClickMenu":
                return new Callback<Integer>() {
                    @Override
                    public void call(Integer v) {
                        selectMenu(v, false);
                    }
                };
            case "notifyClickMore":
                return new Callback<Object>() {
                    @Override
                    public void call(Object v) {
                        onMoreClick();
                    }
                };
        }
        return null;
    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        return false;
    }

    @Override
    protected void onStateChanged(boolean turnOn, PresenterArgs args) {
        // When HomeView turns this page on, this page's list id and title are taken from
        // HomeView's per-page lists, using the view's index as the position.
        if (turnOn && args.getCallerViewClass() == HomeView.class) {
            listId = ((List<Long>) args.getArgument("listId")).get(getView().getIndex());
            listTitle = ((List<String>) args.getArgument("listTitle")).get(getView().getIndex());
        } else if (!turnOn && args.getCallerViewClass() == HomeView.class) {
            int s = (Integer) args.getArgument("switch");
            if (s == getView().getIndex()) {
            }
        }
    }

    protected void loadMenus() {
        api.loadMenus(new SimpleCallback<List<MenuModel>>() {
            @Override
            public void onSuccess(List<MenuModel> v) {
                // The menus are rebuilt only when none are held yet or the new list differs by
                // equals; an equal list just reloads the items of the current menu.
                if (menus == null || menus.isEmpty() || !menus.equals(v)) {
                    menus = v;
                    // Cached item pages are keyed by menu index, so they no longer match once the
                    // menus change.
                    itemCache.clear();
                    menuTitles.clear();

                    for (MenuModel i : menus) {
                        menuTitles.add(toMenuTitle(i));
                    }
                    getView().showMenus(menuTitles);
                    // With no menus there is nothing to select, so every list is emptied and the
                    // view shows a zero count.
                    if (!menus.isEmpty()) {
                        selectMenu(0, true);
                    } else {
                        items.clear();
                        itemCache.clear();
                        rows.clear();
                        getView().showItems(rows, 0);
                    }
                } else {
                    selectMenu(selectedMenu, true);

                }
            }

            @Override
            public void onError(Throwable e) {
                getView().showMessage(
                        ErrorMessages.getMessage(e, getView().getActivity()));
            }
        });
    }

    protected void loadItems() {
        // Captured so the async callback can tell whether the user moved to another menu in the
        // meantime.
        final int menuIndex = selectedMenu;
        Pair<Integer, List<ItemModel>> cached = itemCache.get(menuIndex);
        // A cached page that differs from the shown items is displayed at once with its stored
        // count, before the network reply arrives.
        if (cached != null && !cached.second.equals(this.items)) {
            rows.clear();
            this.items = cached.second;
            for (ItemModel i : items) {
                rows.add(toListItem(i));
            }
            getView().showItems(rows, cached.first);
        } else if (cached == null) {
            // if we found cached, but it was the same as current in memory list, just let it go,
            // so do not assign lists again, or show items

            // if we got no cache, erase it, show an empty list
            rows.clear();
            // plus a 0 as the count while the real one is unknown
            items = null;
            getView().showItems(rows, 0);

        }
        api.loadItems(getListId(), new SimpleCallback<List<ItemModel>>() {
            @Override
            public void onSuccess(List<ItemModel> v) {
                // Only the first eight items are kept. For example, a reply of 20 items is stored
                // and shown as items 0 to 7, which the adapter lays out as two rows of four, while
                // the count label still shows api.getCount().
                if (v.size() > 8) {
                    v = v.subList(0, 8);
                }
                // Data equal to the cached page is already on screen, so no redraw is needed.
                if (cached != null && cached.second.equals(v)) {
                    return;
                }

                // The cache is updated even if the user has switched menus, so coming back to this
                // menu shows the fresh page at once.
                itemCache.put(menuIndex, new Pair<>(api.getCount(), v));
                // Only the still-selected menu redraws; a late reply for another menu must not
                // replace the visible grid.
                if (selectedMenu == menuIndex) {
                    items = v;
                    rows.clear();
                    for (ItemModel i : v) {
                        rows.add(toListItem(i));
                    }
                    getView().showItems(rows, api.getCount());
                }
            }

            @Override
            public void onError(Throwable e) {
                // the only case we will not show the error message is that: the cache already presented
                if (cached == null) {
                    getView().showMessage(
                            ErrorMessages.getMessage(e, getView().getActivity()));
                }
            }
        });
    }

    protected abstract BaseListHomeSubPageView.ItemData toListItem(ItemModel i);

    protected abstract String toMenuTitle(MenuModel i);

    protected abstract APIType createApi();

    protected abstract long getListId();

    protected abstract void onMoreClick();

    /**
     * Passes the page's list id and the clicked item's flat index (row * 4 + slot, from the
     * adapter) to the detail screen.
     */
    protected void openItem(Integer v) {
        Bundle bundle = new Bundle();
        bundle.putLong("listId", listId);
        bundle.putInt("itemIndex", v);
        getView().openDetail(bundle);

    }

    @Override
    public void onStart() {
        super.onStart();
        loadMenus();
    }

}
