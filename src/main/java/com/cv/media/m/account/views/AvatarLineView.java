/*
 * Builds one horizontal row of avatars. The constructor inflates the row layout and sets up a
 * horizontal list backed by an AvatarAdapter for the given type. It then labels the row with that
 * type's name and hands the ids to the adapter. A selection in the adapter is passed on through
 * notifyAvatarSelected to the listener set with setOnAvatarSelectListener, if there is one.
 */
package com.cv.media.m.account.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.adapter.AvatarAdapter;
import com.cv.media.m.account.databinding.AvatarLineBinding;
import com.cv.media.account.util.AvatarResources;

import java.util.List;

public class AvatarLineView extends FrameLayout {

    private AvatarLineBinding binding;
    private AvatarAdapter adapter;
    private int type;
    private List<Long> avatarIds;
    private OnAvatarSelectListener listener;

    public AvatarLineView(Context context, List<Long> avatarIds, int type) {
        super(context);
        // type and avatarIds are assigned before initView, because initView builds the adapter
        // from this.type.
        this.type = type;
        this.avatarIds = avatarIds;
        initView(context);
        binding.tvAvatarLineName.setText(AvatarResources.avatarTypeName(this.type));
        adapter.setAvatars(this.avatarIds);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.account_item_avatar_line, null);
        addView(view);
        binding = AvatarLineBinding.bind(view);
        binding.lineRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new AvatarAdapter(getContext(), this.type);
        binding.lineRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) binding.lineRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnAvatarSelectedListener(this::notifyAvatarSelected);
    }

    private void notifyAvatarSelected(Long resId) {
        // A selection made before a listener is set is dropped, and a null id would throw when
        // unboxed for onAvatarSelected.
        if (listener != null) {
            listener.onAvatarSelected(resId);
        }
    }

    public void setOnAvatarSelectListener(OnAvatarSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAvatarSelectListener {
        void onAvatarSelected(long resId);
    }
}
