/*
 * Fragment base that answers the CustomAdapt screen-adaptation interface with false for
 * width-based sizing and 0 for the dp size.
 */
package com.mm.droid.livetv;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import me.jessyan.autosize.internal.CustomAdapt;

public class BaseFragment extends Fragment implements CustomAdapt {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
