/*
 * Shows the settings screen, filling the fragment from the preferences XML resource when the
 * support library asks for its preferences.
 */
package com.galsavan.ribaforada.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.galsavan.ribaforada.R;

/**
 * Preference class to show the preference menu
 */

public class FragmentPreferences extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.preferences);
    }
}
