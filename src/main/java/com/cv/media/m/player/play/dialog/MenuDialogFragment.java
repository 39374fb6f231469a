/*
 * Shows a full-height side menu at the top end of the screen, with its rows built from a
 * definition string array and the login state. newInstance replaces any earlier copy found under
 * TAG. onCreateView binds the list, attaches the key, selection and click listeners, and then
 * fills the adapter. A click passes the play-info list and the row position to the external
 * listener. Pressing MENU or BACK closes the menu. selectedIndex is tracked while the menu is open
 * and applied when the adapter is set.
 */
package com.cv.media.m.player.play.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cv.media.server.model.PlayInfo;
import com.cv.media.player.ControlResourceIds;
import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.PlayerStyleIds;

import java.util.ArrayList;
import java.util.List;

public class MenuDialogFragment extends DialogFragment {
    public final static String TAG = MenuDialogFragment.class.getSimpleName();

    /**
     * The size of playInfos decides whether the second definition entry appears. currentPlayInfo
     * is passed on to setMenuItems after a click.
     */
    private ArrayList<PlayInfo> playInfos;
    private PlayInfo currentPlayInfo;

    private View rootView;
    private ListView menuList;
    private TextView timeText;

    /**
     * Holds only the last list that setMenuItems accepted. setupMenuItems builds the adapter from
     * its own local list.
     */
    private List<String> menuItems;
    /**
     * Updated by MenuItemSelectedListener and reset to 0 when nothing is selected. setupMenuItems
     * restores it with setSelection.
     */
    private int selectedIndex = 0;

    private OnMenuItemClickListener itemClickListener;

    private MenuAdapter adapter;

    public MenuDialogFragment(ArrayList<PlayInfo> playInfos, PlayInfo currentPlayInfo) {
        this.menuItems = new ArrayList<>();
        this.playInfos = playInfos;
        this.currentPlayInfo = currentPlayInfo;
    }

    /**
     * The login state is read each time the menu is built, so the subtitle rows follow the current
     * login state.
     */
    public boolean isSubtitleEnabled() {
        return PlayerContext.getInstance().isLoggedIn();
    }

    /**
     * A null list is ignored. A list is kept only if position is a valid index in it: with 3
     * items, position 2 replaces menuItems but position 3 does not.
     */
    public void setMenuItems(PlayInfo playInfo, List<String> items, int position) {
        if (items == null)
            return;

        if (items.size() > position) {
            this.menuItems = items;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is a style resource that also sets the menu's animation.
        setStyle(STYLE_NO_TITLE, PlayerStyleIds.PureMenuAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews must run before setupListeners and setupMenuItems, because both use menuList.
        this.rootView = inflater.inflate(LayoutRes.m_player_layout_controler_menu, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        bindViews();
        setupListeners();
        setupMenuItems();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The width comes from a dimension and falls back to 200 px if the lookup throws.
        // MATCH_PARENT height together with TOP | END pins the panel to the full end edge, which
        // is right or left depending on layout direction.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();

        try {
            attributes.width = getDimenPixels(Dimens.player_menu_view_width);
        } catch (Exception e) {
            attributes.width = 200;
        }
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.TOP | Gravity.END;

        getDialog().getWindow().setAttributes(attributes);
    }

    private void setupMenuItems() {
        // The rows are in this order. With the array [A, B], two play infos and a logged-in user,
        // the list is [B, A, SubShift, LocalSub]. With one play info it is [A, SubShift,
        // LocalSub]. With an empty array only the subtitle rows remain. Click positions refer to
        // this order.
        List<String> items = new ArrayList<>();

        String[] definitionArray = getResources().getStringArray(ControlResourceIds.pure_video_view_menu_setting_definition);
        if (definitionArray.length > 0) {
            items.add(definitionArray[0]);
        }

        if (playInfos.size() > 1 && definitionArray.length > 1) {
            items.add(0, definitionArray[1]);
        }

        if (isSubtitleEnabled()) {
            items.add("SubShift");
            items.add("LocalSub");
        }

        adapter = new MenuAdapter(getContext(), items);
        menuList.setAdapter(adapter);

        // When the menu first opens, selectedIndex is 0 and the first row is selected.
        menuList.setSelection(selectedIndex);
    }

    private void setupListeners() {
        menuList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN of MENU or BACK closes the menu, so a held key does
                // not repeat the dismiss. Returning true consumes that event, and every other key
                // goes back to the list.
                if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        menuList.setOnItemSelectedListener(new MenuItemSelectedListener());
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MenuDialogFragment.this.itemClickListener != null) {
                    // position is the row index in the adapter list built by setupMenuItems, not
                    // an index into playInfos.
                    MenuDialogFragment.this.itemClickListener.onMenuItemClick(playInfos, position);
                }

                // Any exception from reading the adapter's items is caught and its stack trace
                // printed, so the click still completes.
                try {
                    if (parent.getAdapter() instanceof MenuAdapter) {
                        MenuAdapter adapter = (MenuAdapter) parent.getAdapter();
                        setMenuItems(currentPlayInfo, adapter.getItems(), position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        // Both ids must exist in the inflated layout, or the views are null and later calls on
        // menuList fail.
        menuList = (ListView) rootView.findViewById(PlayerIds.pure_player_media_controler_menu);
        timeText = (TextView) rootView.findViewById(PlayerIds.pure_player_time);
    }

    private int getDimenPixels(int res) {
        return getContext().getResources().getDimensionPixelSize(res);
    }


    /**
     * Keeps selectedIndex in step with the focused row so setupMenuItems can restore it.
     */
    private class MenuItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            selectedIndex = 0;
        }
    }

    /**
     * Same replace-and-show pattern as the episode dialog: any fragment under TAG is removed in
     * the transaction that shows the new menu.
     */
    public static MenuDialogFragment newInstance(FragmentManager manager,
                                                 Bundle instanceToSave,
                                                 ArrayList<PlayInfo> playInfos,
                                                 PlayInfo currentPlayInfo) {

        String tag = MenuDialogFragment.TAG;
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }

        MenuDialogFragment dialog = new MenuDialogFragment(playInfos, currentPlayInfo);
        dialog.setArguments(instanceToSave);
        dialog.show(transaction, tag);
        return dialog;
    }


    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(ArrayList<PlayInfo> playInfos, int position);
    }

}
