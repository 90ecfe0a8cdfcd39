/*
 * Shows an about screen: it inflates its layout, installs the toolbar as the action bar, writes a
 * fixed version label and gives each of three text views a LinkClickListener built with a distinct
 * index and this activity. View lookups go through a per-activity cache keyed by id, and the
 * toolbar's home item closes the screen.
 */
package com.symenia.octofile.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.symenia.octofile.R;

import java.util.HashMap;

import app.ViewIds;

public final class AboutUsActivity extends AppCompatActivity {

    public HashMap _$_findViewCache;

    /**
     * Looks up a view once and keeps it in a map created on first use; a null result is stored
     * too, but because get then returns null the lookup runs again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));

        // Set version
        TextView version = (TextView) _$_findCachedViewById(ViewIds.version);
        version.setText("V2.3.0(819.r)");

        ((TextView) _$_findCachedViewById(ViewIds.mTvWeb)).setOnClickListener(new LinkClickListener(0, this));
        ((TextView) _$_findCachedViewById(ViewIds.mTvGithub)).setOnClickListener(new LinkClickListener(1, this));
        ((TextView) _$_findCachedViewById(ViewIds.mTvTeam)).setOnClickListener(new LinkClickListener(2, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
