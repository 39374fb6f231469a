/*
 * Shows a title-less dialog panel with two horizontal lists, one for audio items and one for
 * resolution items, above a vertical list of resource items. onCreate sets the window style.
 * onCreateView inflates the layout and connects each adapter to its view and its selection
 * listener. onStart sizes and anchors the window each time the dialog becomes visible. Every
 * listener is built with this fragment, and the adapter and view fields it reaches are public and
 * are assigned only in onCreateView.
 */
package com.cv.mobile.m.player.play.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import lib.mobile.base.common.core.app.AppContext;
import lib.mobile.base.common.model.ResourceItem;
import lib.mobile.player.ui.vod.Ids;
import lib.mobile.player.ui.vod.Layouts;
import lib.mobile.player.ui.vod.Styles;
import lib.mobile.player.ui.vod.play.adapter.AudioAdapter;
import lib.mobile.player.ui.vod.play.adapter.ResolutionAdapter;
import lib.mobile.player.ui.vod.play.adapter.ResourceAdapter;
import lib.mobile.player.ui.vod.play.listener.AudioSelectListener;
import lib.mobile.player.ui.vod.play.listener.ResolutionSelectListener;
import lib.mobile.player.ui.vod.play.listener.ResourceItemClickListener;

import java.util.List;
import java.util.Map;

public class ResourceDialogFragment extends RxDialogFragment {

    public View rootView;

    public ListView resourceListView;
    /**
     * Passed as the theme argument of setStyle. With a theme of 0, DialogFragment picks its
     * default theme for the chosen style.
     */
    public static final int DEFAULT_INDEX = 0;
    public ResourceAdapter resourceAdapter;
    public AudioAdapter audioAdapter;
    public ResolutionAdapter resolutionAdapter;
    public RecyclerView audioRecyclerView, resolutionRecyclerView;

    public Map<String, List<ResourceItem>> resourceMap;

    /**
     * Runs on every start, so the panel is sized again after a rotation. Both branches use half of
     * the long screen side. On a 1080x2340 display h is 2340, so the panel is 1170 pixels wide on
     * the right in landscape, or 1170 pixels tall at the bottom in portrait, and the other side
     * fills the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        // Orientation comes from the application context's configuration, not from the dialog's
        // own resources.
        boolean landscape = AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = h / 2;
            params.gravity = Gravity.RIGHT;
            params.windowAnimations = Styles.RightInAndOutStyle;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = h / 2;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = Styles.BottomInAndOutStyle;
        }
        // Clearing the decor padding lets the content reach the exact width or height set above,
        // instead of being inset by the window background's padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, DEFAULT_INDEX);
    }

    /**
     * Adapters start empty here. The three listeners are attached only after all views and
     * adapters are assigned, so every field a listener is built around is set by then.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.dialog_video_resource_list, container, false);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        audioRecyclerView = rootView.findViewById(Ids.audio_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Each horizontal list gets its own LinearLayoutManager, because one layout manager can
        // serve only one RecyclerView.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        audioRecyclerView.setLayoutManager(manager);
        audioAdapter = new AudioAdapter(getContext());
        audioRecyclerView.setAdapter(audioAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        resolutionRecyclerView = rootView.findViewById(Ids.resolution_recyclerview);
        resolutionRecyclerView.setLayoutManager(manager2);
        resolutionAdapter = new ResolutionAdapter(getContext());
        resolutionRecyclerView.setAdapter(resolutionAdapter);


        // This view is a ListView, so it takes a plain adapter and an item-click listener rather
        // than a layout manager.
        resourceListView = rootView.findViewById(Ids.resource_recyclerview);
        resourceAdapter = new ResourceAdapter(getContext());
        resourceListView.setAdapter(resourceAdapter);
        // Starts the list at its first row.
        resourceListView.setSelection(0);

        audioAdapter.selectListener = new AudioSelectListener(this);

        resolutionAdapter.selectListener = new ResolutionSelectListener(this);

        resourceListView.setOnItemClickListener(new ResourceItemClickListener(this));

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Adds nothing to the base class's dismissal handling.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
