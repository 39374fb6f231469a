/*
 * Lets a listener be told that a fragment is ready, and receive that fragment.
 */
package com.mm.droid.livetv.account;

import androidx.fragment.app.Fragment;

public interface AccountFragmentListener {
    void onFragmentReady(Fragment fragment);
}
