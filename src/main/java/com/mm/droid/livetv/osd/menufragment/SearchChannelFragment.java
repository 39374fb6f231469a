/*
 * Implements the channel search panel of the on-screen menu. The user builds a key string from an
 * on-screen letter grid, the Y, Z, delete and clear buttons, or hardware letter and digit keys.
 * Each change reruns refreshSearch, which lists matching non-adult channels, and choosing a result
 * asks the presenter to save history and reset. onKeyEvent steers D-pad focus between the grid,
 * the buttons and the result list. The code needs initViews before onInit, which uses its views,
 * and onInit before bindListeners, which uses the adapters it creates.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveTvArrays;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.osd.recyclerviewadapter.BaseHeaderAdapter;
import com.mm.droid.livetv.osd.recyclerviewadapter.FocusFixedLinearLayoutManager;
import com.mm.droid.livetv.osd.recyclerviewadapter.GridSpacingItemDecoration;
import com.mm.droid.livetv.osd.recyclerviewadapter.SearchResultAdapter;
import com.mm.droid.livetv.osd.recyclerviewadapter.StringListAdapter;
import com.mm.droid.livetv.util.FunctionMetricReporter;
import com.mm.droid.livetv.view.StyledToast;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchChannelFragment extends MenuBaseFragment implements View.OnKeyListener {


    private TextView tvShowKey;
    private LinearLayout layoutChannel;
    private TextView tvSearchNum;
    private SearchResultAdapter searchAdapter;
    private RecyclerView lvChannel;
    private LinearLayout layoutClear;
    private LinearLayout layoutDelete;
    private TextView tvDelete;
    private TextView tvClear;
    private RecyclerView rvKey;
    private TextView tvY;
    private TextView tvZ;
    /**
     * Key labels loaded from the string array in onInit; they feed the six-column key grid.
     */
    private String[] keys;
    private StringListAdapter keyAdapter;
    private TextView tvNoRelated;
    /**
     * Taken from ChannelManager in onInit; refreshSearch reads it on every key change.
     */
    private List<Channel> allChannels;
    private OsdPresenter presenter;
    /**
     * Keeps reportSearch to one call per opening; onHiddenChanged(true) clears it.
     */
    private boolean searchReported;

    private final int maxResults = 30;
    /**
     * Current matches in display order, so a result position in the click listener and in the
     * D-pad wrap logic indexes this list directly.
     */
    private List<Channel> searchResults = new ArrayList<>();
    /**
     * Grid position that was last selected or actioned, used to move focus back into the grid from
     * the delete button and the result list.
     */
    private int selectedIndex = 0;
    /**
     * Written from the byClick argument of onFocusRequest.
     */
    private boolean keepFocus = true;


    /**
     * One shared instance, handed out by getInstance and cleared in onDestroy.
     */
    private static SearchChannelFragment instance;

    /**
     * Acts only on key release, then maps the key to one character and reruns the search. Example:
     * KEYCODE_A is 29, and 29 + 36 gives 65, which is 'A'. For KEYCODE_5, subtracting KEYCODE_0
     * gives the int 5, which StringBuffer appends as "5". Keys outside these ranges change nothing
     * and trigger no search.
     */
    private void appendKey(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            StringBuffer sb = new StringBuffer(tvShowKey.getText());
            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                // KEYCODE_A..KEYCODE_Z map to 'A'..'Z'
                setSearchText(sb.append((char) (keyCode + 36)));
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                setSearchText(sb.append((keyCode - KeyEvent.KEYCODE_0)));
            } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                setSearchText(sb.append((keyCode - KeyEvent.KEYCODE_NUMPAD_0)));
            }
        }
    }

    /**
     * Shows the new key string, then rebuilds the result list from it.
     */
    private void setSearchText(StringBuffer sb) {
        tvShowKey.setText(sb.toString());
        refreshSearch();
    }

    /**
     * get the text from the item
     */
    private String getItemText(View view) {
        String title = "";
        if (view != null) {
            if (view instanceof TextView) {
                title = ((TextView) view).getText().toString();
            } else {
                TextView tvTittle = view.findViewById(ResourceIds.tv_name);
                if (tvTittle != null) {
                    title = tvTittle.getText().toString();
                }
            }
        }
        return title;
    }

    /**
     * Use the keyword to search
     */
    private void refreshSearch() {
        // The search metric is reported once per opening. The flag is cleared only when
        // onHiddenChanged is called with isOpening true.
        if (!searchReported) {
            FunctionMetricReporter.getInstance().reportSearch();
        }
        searchReported = true;

        // Emptied at the start so old matches never mix with new ones; this same list object is
        // later handed to the adapter.
        searchResults.clear();
        List<Channel> relative = new ArrayList<>();//Containing keywords
        List<Channel> first = new ArrayList<>();//Starting with keywords
        String searchKey = tvShowKey.getText().toString().trim();
        int channels = allChannels.size();
        // With no channels at all, the "no related" text shows whatever the key holds.
        if (channels < 1) {
            searchAdapter.setData(null);
            tvNoRelated.setVisibility(View.VISIBLE);
            layoutChannel.setVisibility(View.INVISIBLE);
            return;
        }

        // An empty key is not a failed search, so the "no related" text stays hidden.
        if (TextUtils.isEmpty(searchKey)) {
            searchAdapter.setData(null);
            tvNoRelated.setVisibility(View.INVISIBLE);
            layoutChannel.setVisibility(View.INVISIBLE);
            return;
        }

        for (int i = 0; i < channels; i++) {
            Channel item = allChannels.get(i);
            // Adult channels are never offered as search results.
            if (!item.isAdultChannel()) {
                String dname = item.getDname().replace(" ", "").toUpperCase();
                // Each channel lands in at most one bucket, because a prefix match skips the
                // contains test.
                if (dname.startsWith(searchKey)) {
                    first.add(item);
                } else if (dname.contains(searchKey)) {
                    relative.add(item);
                }
            }
        }
        // Prefix matches go before substring matches; within each group, channel order is kept.
        searchResults.addAll(first);
        searchResults.addAll(relative);
        if (searchResults == null || searchResults.isEmpty()) {
            searchAdapter.setData(null);
            tvNoRelated.setVisibility(View.VISIBLE);
            layoutChannel.setVisibility(View.INVISIBLE);
            return;
        }
        tvNoRelated.setVisibility(View.INVISIBLE);
        layoutChannel.setVisibility(View.VISIBLE);
        searchAdapter.setData(searchResults);
        searchAdapter.notifyDataSetChanged();
        // The header shows the number of matches after the localized label.
        tvSearchNum.setText(getString(ResourceIds2.search_result) + "  " + searchResults.size());
    }


    /**
     * A single shared instance is kept. The presenter is set on every call, so an instance made
     * for an earlier live screen (never shown there, so never destroyed) plays on the current one.
     */
    public static SearchChannelFragment getInstance(OsdPresenter presenter) {
        if (instance == null) {
            instance = new SearchChannelFragment();
        }
        // If the presenter passed here is null, choosing a result only logs and does nothing.
        instance.setPresenter(presenter);
        return instance;
    }


    private void setPresenter(OsdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.search_channel_fragment;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The grid labels come from resources, so the letters each cell holds depend on that
        // array.
        keys = getResources().getStringArray(LiveTvArrays.key);
        allChannels = ChannelManager.getInstance().getChannels();

        // Six columns per row. The letter sets in onKeyEvent match this width: with A at the
        // start, the rows begin with A, G, M and S, and A to F form the top row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false);
        rvKey.setLayoutManager(gridLayoutManager);
        // Spacing for the same six columns, with edge spacing enabled.
        rvKey.addItemDecoration(new GridSpacingItemDecoration(6, 15, true, 0));
        rvKey.setItemAnimator(null);
        keyAdapter = new StringListAdapter(getActivity(), keys);
        rvKey.setAdapter(keyAdapter);
        keyAdapter.setData(Arrays.asList(keys));

        // Vertical list of results, using the focus-fixed layout manager.
        FocusFixedLinearLayoutManager linearLayoutManager = new FocusFixedLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        lvChannel.setLayoutManager(linearLayoutManager);
        lvChannel.setItemAnimator(null);
        searchAdapter = new SearchResultAdapter(getActivity());
        lvChannel.setAdapter(searchAdapter);
    }

    @Override
    protected void bindListeners() {
        // Actioning a grid key appends its label to the trimmed current text and reruns the
        // search.
        keyAdapter.setOnItemActionListener(new BaseHeaderAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, Object obj) {
                String searchKey = (String) obj;
                tvShowKey.setText(String.format("%s%s", tvShowKey.getText().toString().trim(), searchKey));
                // Remembers the key so focus can come back to it later.
                selectedIndex = position;
                refreshSearch();
            }
        });

        keyAdapter.setOnItemSelectListener(new BaseHeaderAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position) {
                selectedIndex = position;
            }
        });
        searchAdapter.setOnItemActionListener(new BaseHeaderAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, Object obj) {
                // The position indexes searchResults; getInAllProgramPos gives the channel's place
                // in the full list, which is compared against the presenter's current index.
                int index = searchResults.get(position).getInAllProgramPos();

                if (presenter == null) {
                    Logger.log("click program mPresenter = null");
                    return;
                }
                // Choosing another channel saves history tagged "search" and resets the presenter.
                // Choosing the one already playing shows a toast instead.
                if (presenter.getCurrentIndex() != index) {
                    presenter.saveHistory(0, index, index, "search");
                    presenter.reset();
                } else {
                    Logger.log("Is playing the program");
                    new StyledToast(getContext(), getContext().getString(ResourceIds2.is_playing), 24).show();
                }
            }
        });
        // Character input and Enter on the buttons and both lists are handled in onKey.
        tvY.setOnKeyListener(this);
        tvZ.setOnKeyListener(this);
        layoutDelete.setOnKeyListener(this);
        layoutClear.setOnKeyListener(this);
        rvKey.setOnKeyListener(this);
        lvChannel.setOnKeyListener(this);

        // Only the four buttons get the highlight and scale effect.
        tvY.setOnFocusChangeListener(focusChangeListener);
        tvZ.setOnFocusChangeListener(focusChangeListener);
        layoutDelete.setOnFocusChangeListener(focusChangeListener);
        layoutClear.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void initViews(View view) {
        layoutDelete = view.findViewById(ResourceIds.layout_delete);
        tvDelete = view.findViewById(ResourceIds.tv_delete);
        layoutClear = view.findViewById(ResourceIds.layout_clear);
        tvClear = view.findViewById(ResourceIds.tv_clear);
        tvY = view.findViewById(ResourceIds.tv_y);
        tvZ = view.findViewById(ResourceIds.tv_z);

        rvKey = view.findViewById(ResourceIds.rv_key);
        tvShowKey = view.findViewById(ResourceIds.tv_showkey);
        layoutChannel = view.findViewById(ResourceIds.layout_channel);
        tvSearchNum = view.findViewById(ResourceIds.tv_search_num);
        lvChannel = view.findViewById(ResourceIds.lv_channel);
        tvNoRelated = view.findViewById(ResourceIds.tv_no_related);


        // The feature flag picks light faces for every styled view; otherwise a mix of medium,
        // light and regular faces is used.
        if (FeatureFlags.getInstance().useLightFont()) {
            TypefaceUtils.applyLight(tvShowKey);
            TypefaceUtils.applyLight(tvY);
            TypefaceUtils.applyLight(tvZ);
            TypefaceUtils.applyLight(tvSearchNum);
            TypefaceUtils.applyLight(tvNoRelated);
            TypefaceUtils.applyLight(tvClear);

        } else {
            TypefaceUtils.applyMedium(tvShowKey);
            TypefaceUtils.applyMedium(tvY);
            TypefaceUtils.applyMedium(tvZ);
            TypefaceUtils.applyLight(tvSearchNum);
            TypefaceUtils.applyRegular(tvNoRelated);
            TypefaceUtils.applyMedium(tvClear);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (i != KeyEvent.KEYCODE_ENTER && i != KeyEvent.KEYCODE_DPAD_CENTER) {
                appendKey(i, event);
            } else {
                int id = view.getId();
                if (id == ResourceIds.tv_y) {
                    // The Y and Z buttons append their letter straight to the raw text.
                    tvShowKey.setText(String.format("%sY", tvShowKey.getText()));
                    refreshSearch();
                } else if (id == ResourceIds.tv_z) {
                    tvShowKey.setText(String.format("%sZ", tvShowKey.getText()));
                    refreshSearch();
                } else if (id == ResourceIds.tv_clear || id == ResourceIds.layout_clear) {
                    tvShowKey.setText("");
                    refreshSearch();
                } else if (id == ResourceIds.tv_delete || id == ResourceIds.layout_delete) {
                    // Delete drops the last character. The search reruns even when the text was
                    // already empty.
                    CharSequence keys = tvShowKey.getText();
                    if (keys != null) {
                        if (keys.length() > 0) {
                            keys = keys.subSequence(0, keys.length() - 1);
                            tvShowKey.setText(keys);
                        }
                    }
                    refreshSearch();
                }
            }
        }

        return false;
    }


    @Override
    public boolean onKeyEvent(View view, int keyCode, KeyEvent event, MenuKeyListener menuKeyListener) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the top row (A to F) is swallowed, so focus cannot leave the grid
                    // upward.
                    if (view.getId() == ResourceIds.tv_name || view.getId() == ResourceIds.key_item_parent) {
                        String title = getItemText(view);
                        if ("ABCDEF".contains(title)) {
                            return true;
                        }
                    } else if (view.getId() == ResourceIds.lv_channel || view.getId() == ResourceIds.search_result_item_parent) {
                        int size = searchResults.size();
                        // With zero or one result there is nothing to wrap to, so Up is consumed.
                        if (size <= 1) {
                            return true;
                        }
                        // Up on the first result wraps to the last one. The focus request is
                        // posted so it runs after the current key dispatch has finished, and it is
                        // skipped if that row has no bound view.
                        if (lvChannel.findViewHolderForAdapterPosition(0) != null && lvChannel.findViewHolderForAdapterPosition(0).itemView.isFocused()) {
                            final int index = size - 1;
                            lvChannel.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lvChannel.findViewHolderForAdapterPosition(index) != null) {
                                        lvChannel.findViewHolderForAdapterPosition(index).itemView.requestFocus();
                                    }
                                }
                            }, 0);
                            return true;
                        }
                    } else if (view.getId() == ResourceIds.tv_delete || view.getId() == ResourceIds.layout_delete) {
                        // Up from delete returns to the last grid key when that key has a view;
                        // the key is consumed either way.
                        if (rvKey.findViewHolderForAdapterPosition(selectedIndex) != null) {
                            rvKey.findViewHolderForAdapterPosition(selectedIndex).itemView.requestFocus();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (view.getId() == ResourceIds.tv_delete
                            || view.getId() == ResourceIds.layout_delete
                            || view.getId() == ResourceIds.tv_y
                            || view.getId() == ResourceIds.tv_z
                            || view.getId() == ResourceIds.tv_clear
                            || view.getId() == ResourceIds.layout_clear) {
                        // The bottom-row buttons swallow Down and keep focus where it is.
                        view.requestFocus();
                        view.setFocusable(true);
                        return true;
                    } else if (view.getId() == ResourceIds.tv_name || view.getId() == ResourceIds.key_item_parent) {
                        String title = getItemText(view);
                        // Down from the bottom grid row is sent by hand: S and T go to delete, W
                        // and X go to clear, U goes to Y. Other keys use the default focus search.
                        if ("ST".contains(title)) {
                            layoutDelete.requestFocus();
                            layoutDelete.setFocusable(true);
                            return true;
                        } else if ("WX".contains(title)) {
                            layoutClear.requestFocus();
                            layoutClear.setFocusable(true);
                            return true;
                        } else if ("U".contains(title)) {
                            tvY.requestFocus();
                            tvY.setFocusable(true);
                            return true;
                        }
                    } else if (view.getId() == ResourceIds.lv_channel || view.getId() == ResourceIds.search_result_item_parent) {
                        int size = searchResults.size();
                        if (size <= 1) {
                            return true;
                        }
                        int lastIndex = size - 1;
                        // Down on the last result wraps to the first one, posted just like the Up
                        // wrap.
                        if (lvChannel.findViewHolderForAdapterPosition(lastIndex) != null && lvChannel.findViewHolderForAdapterPosition(lastIndex).itemView.isFocused()) {
                            lvChannel.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lvChannel.findViewHolderForAdapterPosition(0) != null) {
                                        lvChannel.findViewHolderForAdapterPosition(0).itemView.requestFocus();
                                    }
                                }
                            }, 0);
                            return true;
                        }
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    boolean hasLeft = false;
                    if (view.getId() == ResourceIds.tv_name || view.getId() == ResourceIds.key_item_parent) {
                        String title = getItemText(view);
                        // Left from the left column of the grid (A, G, M, S) or from delete tells
                        // the menu listener to handle leaving the panel.
                        if ("AGMS".contains(title)) {
                            hasLeft = true;
                        }

                    } else if (view.getId() == ResourceIds.tv_delete || view.getId() == ResourceIds.layout_delete) {
                        hasLeft = true;
                    } else if (view.getId() == ResourceIds.lv_channel || view.getId() == ResourceIds.search_result_item_parent) {
                        // Left from the results returns to the last grid key. If that position has
                        // no view holder, focus goes to clear.
                        if (rvKey.findViewHolderForAdapterPosition(selectedIndex) != null) {
                            rvKey.findViewHolderForAdapterPosition(selectedIndex).itemView.requestFocus();
                        } else {
                            layoutClear.requestFocus();
                            layoutClear.setFocusable(true);
                        }
                        return true;
                    } else if (view.getId() == ResourceIds.tv_y) {
                        // Y and Z move focus left by hand: Y goes to delete and Z goes to Y.
                        layoutDelete.requestFocus();
                        layoutDelete.setFocusable(true);
                        return true;
                    } else if (view.getId() == ResourceIds.tv_z) {
                        tvY.requestFocus();
                        tvY.setFocusable(true);
                        return true;
                    }
                    if (hasLeft && menuKeyListener != null) {
                        menuKeyListener.onLeftKey();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (view.getId() == ResourceIds.lv_channel || view.getId() == ResourceIds.search_result_item_parent) {
                        // There is nothing to the right of the results, so the list shakes as
                        // feedback.
                        shakeView(layoutChannel);
                    }
                    break;
                case KeyEvent.KEYCODE_DEL: {
                    // The hardware delete key removes the last character, and only reruns the
                    // search when there was text.
                    String keys = tvShowKey.getText().toString();
                    if (!TextUtils.isEmpty(keys)) {
                        CharSequence subKey = keys.subSequence(0, keys.length() - 1);
                        tvShowKey.setText(subKey);
                        refreshSearch();
                    }
                    break;
                }
                default:
                    if (view.getId() == ResourceIds.tv_clear || view.getId() == ResourceIds.layout_clear) {
                        // Any other key pressed on clear sets the position to 100. If the grid has
                        // no holder there, a later Left from the results goes to clear.
                        selectedIndex = 100;
                    }
                    break;


            }
        }
        return false;

    }

    /**
     * On focus, Y and Z switch to the selected colour and every bound button scales up. On blur, Y
     * and Z return to the normal colour, the clear button's label is reset and the view scales
     * down.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (view.equals(tvY) || view.equals(tvZ)) {
                    ((TextView) view).setTextColor(getContext().getResources()
                            .getColor(ColorRes.item_selected_color));
                }
                LiveAnimationUtils.scaleUp(view);
            } else {
                if (view.equals(tvY) || view.equals(tvZ)) {
                    ((TextView) view).setTextColor(getContext().getResources()
                            .getColor(ColorRes.item_normal_color));
                } else if (view.equals(layoutClear)) {
                    tvClear.setTextColor(getContext().getResources()
                            .getColor(ColorRes.item_normal_color));
                }
                LiveAnimationUtils.scaleDown(view);
            }

        }
    };

    @Override
    public boolean onFocusRequest(boolean keepFocus, boolean byClick) {
        this.keepFocus = byClick;
        if (rvKey != null && rvKey.findViewHolderForAdapterPosition(0) != null) {
            rvKey.findViewHolderForAdapterPosition(0).itemView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean isOpening) {
        if (isOpening) {
            tvShowKey.setText("");
            layoutChannel.setVisibility(View.INVISIBLE);
            tvNoRelated.setVisibility(View.INVISIBLE);
            searchReported = false;
        }
    }
}
