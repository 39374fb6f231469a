/*
 * Hosts a PlayerSubSelectView in a fixed-size dialog. onCreateView inflates the view, resets its
 * subtitle list to empty, turns the switch off and clears the default language and the language
 * list. It then hands each listener slot a handler object built with this fragment. onResume
 * centres the window and sizes it from two dimension resources.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import e.d.b.b.j.r.SubtitleInfo;
import e.d.b.c.e.DimenIds;
import e.d.b.c.e.LayoutRes;
import e.d.b.c.e.g0.c.DialogKeyHandler;
import e.d.b.c.e.g0.c.ItemClickHandler;
import e.d.b.c.e.g0.c.SubItemSelectedHandler;
import e.d.b.c.e.g0.c.SubListFocusHandler;
import e.d.b.c.e.g0.c.SubListKeyHandler;
import e.d.b.c.e.g0.c.SubSelectedHandler;
import e.d.b.c.e.g0.c.SubVotedHandler;
import e.d.b.c.e.g0.c.SubtitleListAdapter;
import e.d.b.c.e.g0.c.SwitchHandler;

public class AdminSubtitleDialog extends DialogFragment {

    public static final int DEFAULT_INDEX = 0;

    public PlayerSubSelectView W0;

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            layoutParams.width = getActivity().getResources().getDimensionPixelSize(DimenIds.player_subshift_view_width);
            // Both sizes come from resources; if either lookup throws, both fall back to 600 by
            // 400 pixels, even when the width had already been read.
            layoutParams.height = getActivity().getResources().getDimensionPixelSize(DimenIds.player_subshift_view_height);
        } catch (Exception e) {
            layoutParams.width = 600;
            layoutParams.height = 400;
        }
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        W0 = (PlayerSubSelectView) inflater.inflate(LayoutRes.m_player_layout_sub_selector, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // start with an empty subtitle list
        PlayerSubSelectView view = W0;
        view.subtitleInfos = null;
        view.subtitleIndex = 0;
        view.subtitleAdapter = new SubtitleListAdapter(view.context, view.subtitleInfos, 0L);
        view.subListView.setAdapter(view.subtitleAdapter);
        if (view.subtitleInfos != null && view.subtitleIndex < view.subtitleInfos.size()) {
            SubtitleInfo subtitleInfo = view.subtitleInfos.get(0);
            String subName = String.format("(%d) %s", Integer.valueOf(view.subtitleIndex + 1), subtitleInfo.getFilename());
            view.subNameText.setText(subName);
            view.subListView.setSelection(0);
            view.subListView.requestFocus();
        } else {
            // With subtitleInfos null, initial focus goes to the good-feedback button.
            view.feedbackGoodButton.requestFocus();
        }

        // The switch is set before its listener is attached below, so this change does not reach
        // SwitchHandler.
        W0.setSwitchStatus(false);
        // A null language equals no entry in the value array, so the language adapter's default
        // index becomes -1.
        W0.setDefaultLanguage(null);
        // setSubLangList builds a new language adapter, so the index set just above stays on the
        // replaced one; the item-click listener is attached afterwards and so lands on the new
        // adapter.
        W0.setSubLangList(null);

        getDialog().setOnKeyListener(new DialogKeyHandler(this));
        W0.setOnItemClickListener(new ItemClickHandler(this));
        W0.setSubListItemSelectedListener(new SubItemSelectedHandler(this));
        W0.setSubListOnFocusListener(new SubListFocusHandler(this));
        W0.setOnSubSelectedListener(new SubSelectedHandler(this));
        W0.setSwitchListener(new SwitchHandler(this));
        W0.setOnSubVotedListener(new SubVotedHandler(this));
        W0.setSubListViewKeyListener(new SubListKeyHandler(this));

        return W0;
    }
}
