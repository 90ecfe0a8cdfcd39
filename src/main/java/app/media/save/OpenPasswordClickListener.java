/*
 * Opens the password screen from the settings screen and waits for its result.
 */
package app.media.save;

import android.content.Intent;
import android.view.View;

import com.symenia.octofile.ui.activity.PasswordActivity;
import com.symenia.octofile.ui.activity.SettingsActivity;

public final class OpenPasswordClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;

    public OpenPasswordClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        // Request code 1 is also used by the password switch, so both results come back to
        // SettingsActivity under the same code.
        settingsActivity.startActivityForResult(new Intent(settingsActivity, PasswordActivity.class), 1);
    }
}
