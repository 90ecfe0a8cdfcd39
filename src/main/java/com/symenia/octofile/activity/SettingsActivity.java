/*
 * Settings screen: onCreate logs an analytics event named after the class, then places a new
 * SettingsFragment into a container view of its layout. The fragment supplies all the visible
 * content, and the activity adds nothing else.
 */
package com.symenia.octofile.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.octofile.core.fragment.SettingsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427365);
        FirebaseAnalytics.getInstance(this).logEvent(SettingsActivity.class.toString(), null);
        // The fragment is added and committed in one transaction during each onCreate.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(2131230885, new SettingsFragment(), null);
        transaction.commit();
    }
}
