/*
 * Shows an about screen with an action bar title, a version line built from the installed package
 * info, and a list of four tappable cells. Taps come back through onCellClick by list position.
 * The first three positions open a page in WebViewActivity and the fourth offers an email chooser,
 * so the order in which onCreate adds cells must match the switch there.
 */
package com.symenia.octofile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.symenia.octofile.R;

import app.octofile.core.adapter.CellAdapter;
import app.octofile.core.adapter.OnCellClickListener;
import app.octofile.core.model.Cell;
import app.octofile.core.model.CellList;

import java.util.HashMap;

public final class AboutActivity extends AppCompatActivity implements OnCellClickListener {
    /**
     * Created in the constructor, so each activity instance starts with an empty list that
     * onCreate fills with exactly four cells.
     */
    public final CellList cells;
    /**
     * Created on first use and read only by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427356);
        // The event name is the class's toString, which is "class " followed by the full class
        // name.
        FirebaseAnalytics.getInstance(this).logEvent(AboutActivity.class.toString(), null);

        // Any failure in this block, such as getPackageInfo not finding the package, is swallowed.
        // The title may already be set, but the version text stays as the layout left it.
        try {
            ActionBar localActionBar = this.getSupportActionBar();
            if(localActionBar != null) {
                localActionBar.setTitle(this.getResources().getString(2131755039));
            }

            Context applicationContext = this.getApplicationContext();
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            TextView versionTextView = (TextView)this._$_findCachedViewById(R.id.versionTextView);
            String versionFormat = this.getResources().getString(2131755238);
            // The format gets two arguments: the package's versionName and the constant 200.
            String versionText = String.format(versionFormat, packageInfo.versionName, 200);
            versionTextView.setText(versionText);
        } catch (Exception ignored) {
        }

        // Cells go in at positions 0 to 3 in this order, and onCellClick picks its action by these
        // positions alone.
        String title = this.getResources().getString(2131755038);
        this.cells.add(new Cell(title, 2131165387));
        title = this.getResources().getString(2131755036);
        this.cells.add(new Cell(title, 2131165323));
        title = this.getResources().getString(2131755037);
        this.cells.add(new Cell(title, 2131165326));
        title = this.getResources().getString(2131755035);
        this.cells.add(new Cell(title, 2131165314));
        RecyclerView list = (RecyclerView)this._$_findCachedViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list = (RecyclerView)this._$_findCachedViewById(R.id.list);
        // The adapter receives cells.items only after all four cells are in, with this activity as
        // its click listener.
        list.setAdapter(new CellAdapter(this.cells.items, this));
    }

    @Override
    public void onCellClick(Cell cell, int position) {
        // Positions 0 to 2 open a page in the app's web view, and 3 opens a chooser for a mailto
        // address. Any other position does nothing.
        switch(position) {
            case 0:
                this.openUrl("https://developer.example/octofile");
                break;
            case 1:
                this.openUrl("https://github.com/developer-example/");
                break;
            case 2:
                this.openUrl("https://developer.example/octofile-help/");
                break;
            case 3:
                Uri uri = Uri.parse("mailto:contact@developer.example");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                // createChooser makes the user pick the handling app each time, under a title
                // taken from resources.
                this.startActivity(Intent.createChooser(intent, this.getResources().getString(2131755082)));
        }

    }

    /**
     * Opens the given address inside WebViewActivity, passing it as the "url" extra.
     */
    public final void openUrl(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }

    /**
     * Returns the view for an id, finding it once and reusing it afterwards. A null result is
     * stored too, but it counts as a miss, so an id absent from the layout is searched again on
     * every call.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public AboutActivity() {
        this.cells = new CellList();
    }
}
