/*
 * Shows one sub account as a focusable tile with an avatar, a name and an edit control. Gaining
 * focus selects the avatar and shows the edit view unless alwaysHideEdit is set. Losing focus
 * deselects both and hides the edit view. While focused, D-pad down moves the selection from the
 * avatar to a visible edit view and D-pad up moves it back, and the key is consumed in both cases.
 */
package com.cv.media.m.account.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.databinding.SubAccountViewBinding;

public class FocusSubAccountItem extends FrameLayout {

    private SubAccountViewBinding binding;
    /**
     * True while the avatar, not the edit view, holds the selection; isItemSelected reports it.
     */
    private boolean selected = false;
    private boolean alwaysHideEdit = false;

    public FocusSubAccountItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.account_item_sub_account_view, null);
        addView(view);
        binding = SubAccountViewBinding.bind(view);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void deselect() {
        binding.editView.setSelected(false);
        binding.avatarView.setAvatarSelect(false);
        selected = false;
        binding.editView.setVisibility(View.INVISIBLE);
    }

    private void setSelectedState(boolean isSelected) {
        binding.avatarView.setAvatarSelect(isSelected);
        // Here the avatar and the edit view always get opposite selected states; deselect instead
        // clears both.
        binding.editView.setSelected(!isSelected);
        selected = isSelected;
    }

    private void getFocus() {
        setSelectedState(true);
        // alwaysHideEdit is read only here, so a change made while focused takes effect at the
        // next focus gain.
        binding.editView.setVisibility(alwaysHideEdit ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean isItemSelected() {
        return selected;
    }

    public void setEditVisible(boolean visible) {
        // Toggles selectView; GONE removes it from the layout, unlike the INVISIBLE used for
        // editView.
        binding.selectView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            getFocus();
        } else {
            deselect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hasFocus()) {
            // Down is consumed while the avatar is selected even when the edit view is hidden, so
            // focus stays on the item in that case.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selected) {
                if (binding.editView.getVisibility() == View.VISIBLE) {
                    setSelectedState(false);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !selected) {
                setSelectedState(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setAlwaysHideEdit(boolean alwaysHideEdit) {
        this.alwaysHideEdit = alwaysHideEdit;
    }

    public void setAvatar(int resId) {
        binding.avatarView.setImageResource(resId);
    }

    public void setName(String name) {
        binding.nameView.setText(name);
    }
}
