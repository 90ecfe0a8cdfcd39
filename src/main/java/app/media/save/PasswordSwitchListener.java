/*
 * Reacts to the settings screen's password switch, either sending the user to create a password or
 * saving the switch state under SettingsKeyUsePassword.
 */
package app.media.save;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.symenia.octofile.ui.activity.PasswordActivity;
import com.symenia.octofile.ui.activity.SettingsActivity;

public final class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity settingsActivity;
    /**
     * Password value captured when the listener is built; this instance does not see later
     * changes.
     */
    public final String password;

    public PasswordSwitchListener(SettingsActivity settingsActivity, String password) {
        this.settingsActivity = settingsActivity;
        this.password = password;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No password set yet: let the user create one first
        if (isChecked && TextUtils.isEmpty(password)) {
            settingsActivity.startActivityForResult(new Intent(settingsActivity, PasswordActivity.class), 1);
        } else {
            // Reached when the switch is turned off, or turned on with a password already set.
            // Turning it off is saved even when no password exists, and apply writes in the
            // background.
            SharedPreferences.Editor editor = SettingsActivity.preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor putBooleanEditor = editor.putBoolean("SettingsKeyUsePassword", isChecked);
                if (putBooleanEditor != null) {
                    putBooleanEditor.apply();
                }
            }
        }
    }
}
