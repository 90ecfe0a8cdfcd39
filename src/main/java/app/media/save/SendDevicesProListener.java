/*
 * Dialog button listener for the send devices screen that closes the dialog first and then opens
 * ProActivity through an explicit intent built from the stored activity.
 */
package app.media.save;

import android.content.DialogInterface;
import android.content.Intent;

import com.symenia.octofile.ui.activity.ProActivity;
import com.symenia.octofile.ui.activity.SendDevicesActivity;

public final class SendDevicesProListener implements DialogInterface.OnClickListener {
    public final SendDevicesActivity activity;

    public SendDevicesProListener(SendDevicesActivity sendDevicesActivity) {
        this.activity = sendDevicesActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.startActivity(new Intent(this.activity, ProActivity.class));
    }
}
