/*
 * Handles the save-to-album switch on the settings screen; the SettingsKeySaveToAlbum preference
 * it clears is the one read when a download completes.
 */
package app.media.save;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;

import com.symenia.octofile.ui.activity.SettingsActivity;

import permissions.dispatcher.PermissionUtils;

public final class SaveToAlbumSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity settingsActivity;

    public SaveToAlbumSwitchListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            String[] permissions = StoragePermissions.storagePermissions;
            // If storage permission is already held, the setting is enabled through the activity.
            // Otherwise the permission is requested with code 1, and this listener stores nothing.
            if (PermissionUtils.hasSelfPermissions(settingsActivity, permissions)) {
                settingsActivity.enableSaveToAlbum();
            } else {
                ActivityCompat.requestPermissions(settingsActivity, StoragePermissions.storagePermissions, 1);
            }
        } else {
            // Turning the switch off needs no permission and writes false directly.
            SharedPreferences.Editor editor = SettingsActivity.preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor putBooleanEditor = editor.putBoolean("SettingsKeySaveToAlbum", false);
                if (putBooleanEditor != null) {
                    putBooleanEditor.apply();
                }
            }
        }
    }
}
