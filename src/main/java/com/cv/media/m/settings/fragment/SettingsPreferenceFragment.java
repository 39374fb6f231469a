package com.cv.media.m.settings.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the settings pages that SettingsActivity opens in its body when a preference of the
 * menu is picked. Each page inflates its own layout.
 */
public class SettingsPreferenceFragment extends Fragment {
}
