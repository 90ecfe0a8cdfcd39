/*
 * Button handler for a dialog on the device management screen: it dismisses the dialog first, then
 * opens ProActivity with an explicit intent that uses the stored activity as its context.
 */
package app.media.save;

import android.content.DialogInterface;
import android.content.Intent;

import com.symenia.octofile.ui.activity.DeviceManagementActivity;
import com.symenia.octofile.ui.activity.ProActivity;

public final class DeviceManagementProListener implements DialogInterface.OnClickListener {
    public final DeviceManagementActivity activity;

    public DeviceManagementProListener(DeviceManagementActivity deviceManagementActivity) {
        this.activity = deviceManagementActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.startActivity(new Intent(this.activity, ProActivity.class));
    }
}
