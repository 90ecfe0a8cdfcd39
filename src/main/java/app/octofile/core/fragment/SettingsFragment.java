package app.octofile.core.fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.symenia.octofile.R;

/** The older settings: the receive password, in the default preferences that the older sender reads. */
public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
