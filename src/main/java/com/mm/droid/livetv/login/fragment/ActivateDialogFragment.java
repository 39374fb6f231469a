/*
 * Activation dialog bound to its concrete layout; all behaviour comes from
 * BaseActivateDialogFragment.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;

import com.mm.droid.livetv.LayoutIds;

public class ActivateDialogFragment extends BaseActivateDialogFragment {

    /**
     * The argument bundle is empty, so the fragment carries no arguments.
     */
    public static ActivateDialogFragment newInstance() {
        Bundle args = new Bundle();
        ActivateDialogFragment fragment = new ActivateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activate_dialog;
    }
}
