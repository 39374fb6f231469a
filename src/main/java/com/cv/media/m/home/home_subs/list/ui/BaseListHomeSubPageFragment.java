/*
 * Hosts the two-pane list page: a menu column (leftList), a grid of item rows (rightList), a more
 * button and a count label, all bound from ListSubPageBinding in configUI. The presenter pushes
 * data in through showMenus and showItems and registers its reactions through the notifyClick
 * methods. configUI wires the adapters' clicks and the button's click to those stored callbacks.
 * scrollToItem marks the chosen menu entry as selected, and waits first if the list has not laid
 * out any children. The page type passed in by subclasses chooses the page and row layouts.
 */
package com.cv.media.m.home.home_subs.list.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.home.HomeLayoutIds;
import com.cv.media.m.home.binding.ListSubPageBinding;
import com.cv.media.m.home.home_subs.BaseHomeSubPageFragment;
import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;

import java.util.List;

public abstract class BaseListHomeSubPageFragment
        extends BaseHomeSubPageFragment implements BaseListHomeSubPageView {
    final ListItemAdapter itemAdapter = new ListItemAdapter();
    final HomeSubMenuAdapter menuAdapter = new HomeSubMenuAdapter();
    /**
     * Null until configUI runs; showItems ignores calls made before then.
     */
    ListSubPageBinding binding;
    /**
     * These three callbacks are set by the presenter through the notifyClick methods and invoked
     * from the listeners installed in configUI.
     */
    Callback<Object> moreClickListener;
    Callback<Integer> menuClickListener;
    Callback<Integer> itemClickListener;
    // 134: list page, 135: my cloud list page
    private int pageType;

    public BaseListHomeSubPageFragment(int pageType) {
        super();
        this.pageType = pageType;
    }

    /**
     * Row layout for the item grid, chosen by page type; any other type falls back to the row
     * layout used for 134.
     */
    private int getItemLayoutRes() {
        int res;
        switch (pageType) {
            case 134:
                res = HomeLayoutIds.home_v_homesub_list6_item;
                break;
            case 135:
                res = HomeLayoutIds.home_v_homesub_list_list6_item;
                break;
            default:
                res = HomeLayoutIds.home_v_homesub_list6_item;
        }
        return res;
    }

    @Override
    public int getLayoutId() {
        int res;
        switch (pageType) {
            case 134:
                res = HomeLayoutIds.home_v_homesub_list6;
                break;
            case 135:
                res = HomeLayoutIds.home_v_homesub_list_list6;
                break;
            default:
                res = HomeLayoutIds.home_v_homesub_list6_item;
        }
        return res;
    }

    @Override
    public void showItems(List<ItemData> items, int numResults) {
        // Data that arrives before the views are bound is dropped.
        if (binding == null) return;
        itemAdapter.setItems(items);
        itemAdapter.notifyDataSetChanged();
        // The label shows the count passed in, not the number of rows in the grid.
        binding.countText.setText(String.valueOf(numResults));
    }

    @Override
    protected void onConfigView(View root) {


    }

    @Override
    public void configUI(View root) {
        super.configUI(root);
        binding = ListSubPageBinding.bind(root);
        itemAdapter.setItemLayoutRes(getItemLayoutRes());
        // The custom page layout needs both lists and the more button to steer focus between them.
        binding.page.setRvRight(binding.rightList);
        binding.page.setRvLeft(binding.leftList);
        binding.page.setViewMore(binding.moreText);
        binding.rightList.addItemDecoration(new SpaceItemDecoration());
        binding.rightList.setAdapter(itemAdapter);
        binding.leftList.setAdapter(menuAdapter);
        binding.leftList.setLayoutManager(new LinearLayoutManagerTV(getContext()));
        binding.rightList.setLayoutManager(new LinearLayoutManagerTV(getContext()));
        binding.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClickListener.call(null);

            }
        });
        // The adapters report flat item or menu indexes, which are passed to the presenter's
        // callbacks unchanged.
        itemAdapter.setClickListener(new Callback<Integer>() {
            @Override
            public void call(Integer index) {
                itemClickListener.call(index);
            }
        });
        menuAdapter.setClickListener(new Callback<Integer>() {
            @Override
            public void call(Integer index) {
                menuClickListener.call(index);
            }
        });

    }

    @Override
    public void showMenus(List<String> menus) {
        menuAdapter.setItems(menus);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void openDetail(Bundle bundle) {
        // Opens the detail route with the presenter's bundle, which carries listId and itemIndex.
        ARouter.getInstance().build("/vod/root").with(bundle).navigation();

    }

    @Override
    public void notifyClickItem(Callback<Integer> callback) {
        itemClickListener = callback;
    }

    @Override
    public void notifyClickMenu(Callback<Integer> callback) {
        menuClickListener = callback;
    }

    @Override
    public void notifyClickMore(Callback<Object> callback) {
        moreClickListener = callback;
    }

    @Override
    public void scrollToItem(int index) {
        // When the adapter holds menus but no child views exist yet, findViewByPosition would
        // return null. Selection therefore waits for the first attached child, then removes the
        // listener so it runs once.
        if (menuAdapter.getItemCount() > 0 && binding.leftList.getChildCount() == 0) {
            // views are not laid out yet, wait until a child is attached and then select
            binding.leftList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewDetachedFromWindow(View child) {

                }

                @Override
                public void onChildViewAttachedToWindow(View child) {
                    selectMenuItem(index);
                    binding.leftList.removeOnChildAttachStateChangeListener(this);
                }

            });
        } else {
            selectMenuItem(index);
        }

    }

    /**
     * Clears the selected state on every visible menu view, then marks the view at index if it is
     * laid out; an off-screen index leaves nothing selected. The work runs on the UI thread
     * because it changes views.
     */
    private void selectMenuItem(int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clear selection
                for (int i = 0; i < binding.leftList.getChildCount(); i++) {
                    binding.leftList.getChildAt(i).setSelected(false);
                }
                // then find the selected view
                View child = binding.leftList.getLayoutManager().findViewByPosition(index);
                if (child != null) {
                    child.setSelected(true);
                }
            }
        });
    }
}
