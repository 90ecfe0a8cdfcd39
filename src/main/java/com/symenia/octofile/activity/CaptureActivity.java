/*
 * Hosts one fragment. After setting its layout and logging an analytics event named after the
 * class, onCreate adds a new c_2 into a container of that layout in one committed transaction.
 */
package com.symenia.octofile.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import f.h.a.c_2;

public final class CaptureActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427358);
        FirebaseAnalytics.getInstance(this).logEvent(CaptureActivity.class.toString(), null);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(2131230884, new c_2(), null);
        transaction.commit();
    }
}
