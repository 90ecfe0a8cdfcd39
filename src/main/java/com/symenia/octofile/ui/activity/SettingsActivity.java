/*
 * Settings screen backed by one shared "config" SharedPreferences file. onCreate loads the
 * save-to-album flag, the password flag and the stored password into two switches and a label,
 * then attaches the listeners that handle later changes. The permission callback either stores
 * save-to-album as on, or rolls the switch and the flag back and shows a toast. The
 * activity-result callback refreshes the password label and turns the password flag on after
 * request code 1 returns OK.
 */
package com.symenia.octofile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.symenia.octofile.Application;
import com.symenia.octofile.R;

import java.util.HashMap;

import app.ViewIds;
import app.media.save.OpenPasswordClickListener;
import app.media.save.PasswordSwitchListener;
import app.media.save.SaveToAlbumSwitchListener;
import app.util.ToastRunnable;

import permissions.dispatcher.PermissionUtils;

/**
 * 设置
 */
public final class SettingsActivity extends AppCompatActivity {
    public static final SharedPreferences preferences;
    public static final SettingsActivity instance = null;
    public HashMap viewCache;

    static {
        // This is read once at class load from the application context, and every instance
        // shares this one "config" file.
        preferences = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 启用保存到相册
     */
    public final void enableSaveToAlbum() {
        // Sets the save-to-album flag to true with apply, which returns at once and writes in the
        // background. The null checks skip the write if the editor or its chained result is
        // missing.
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            SharedPreferences.Editor result = editor.putBoolean("SettingsKeySaveToAlbum", true);
            if (result != null) {
                result.apply();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is refreshed from storage, with the placeholder used when no password is
        // stored, and the switch is turned on to match.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String current = preferences.getString("SettingsKeyCurrentPassword", null);
            TextView textView = (TextView) findCachedView(ViewIds.currentPassword);
            if (current == null) {
                current = this.getString(R.string.settings_options_security_user_password_placeholder);
            }
            textView.setText(current);
            ((Switch) findCachedView(ViewIds.usePasswordSwitch)).setChecked(true);
            // The switch may already be on (turned on before the password existed), so setChecked
            // fires no listener: the stored flag is turned on here too.
            preferences.edit().putBoolean("SettingsKeyUsePassword", true).apply();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));

        // Each read has a default, so when nothing is stored yet both flags are off and there is
        // no password.
        boolean isSaveToAlbumEnabled = preferences.getBoolean("SettingsKeySaveToAlbum", false);
        boolean isUsePasswordEnabled = preferences.getBoolean("SettingsKeyUsePassword", false);
        String currentPassword = preferences.getString("SettingsKeyCurrentPassword", null);

        Switch switch1 = (Switch) findCachedView(ViewIds.autoSaveToAlbumSwitch);
        // Switch states are set before any listener is attached below, so loading the saved values
        // does not trigger the change listeners.
        switch1.setChecked(isSaveToAlbumEnabled);
        ((Switch) findCachedView(ViewIds.usePasswordSwitch)).setChecked(isUsePasswordEnabled);
        TextView textView = (TextView) findCachedView(ViewIds.currentPassword);
        textView.setText(currentPassword != null ? currentPassword : this.getString(R.string.settings_options_security_user_password_placeholder));

        ((Switch) findCachedView(ViewIds.autoSaveToAlbumSwitch)).setOnCheckedChangeListener(new SaveToAlbumSwitchListener(this));
        ((Switch) findCachedView(ViewIds.usePasswordSwitch)).setOnCheckedChangeListener(new PasswordSwitchListener(this, currentPassword));
        ((ConstraintLayout) findCachedView(ViewIds.changedPassword)).setOnClickListener(new OpenPasswordClickListener(this));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 here leads to the save-to-album setting: granted results store the flag,
        // and denied ones undo it.
        if (requestCode == 1) {
            // The request counts as granted only when every result in grantResults is granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                this.enableSaveToAlbum();
            } else {
                Switch switch1 = (Switch) findCachedView(ViewIds.autoSaveToAlbumSwitch);
                // The switch and the stored flag are both turned off, so the screen and storage
                // agree after a denial.
                switch1.setChecked(false);
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    SharedPreferences.Editor result = editor.putBoolean("SettingsKeySaveToAlbum", false);
                    if (result != null) {
                        result.apply();
                    }
                }

                String text = "No Permission!";
                // A toast is shown directly on the main looper; from any other thread it is posted
                // there through ToastRunnable.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                } else {
                    new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, text));
                }
            }
        }
    }

    /**
     * Same lazy lookup as the other screen: ids found once are served from viewCache, and a null
     * lookup is retried on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
