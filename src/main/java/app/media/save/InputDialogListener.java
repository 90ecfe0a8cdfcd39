/*
 * Confirm handler for a password dialog in ReceiveActivity. After dismissing the dialog it reads
 * the typed text from the input field in the inflated view and asks the activity's server session
 * to fetch tasks with it, passing the activity along.
 */
package app.media.save;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.symenia.octofile.ui.activity.ReceiveActivity;

import app.ViewIds;
import app.discovery.WebServerClient;
import kotlin.jvm.internal.Intrinsics;

public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final ReceiveActivity activity;
    public final View view;

    public InputDialogListener(ReceiveActivity receiveActivity, View inflatedView) {
        this.activity = receiveActivity;
        this.view = inflatedView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        View inflatedView = this.view;
        Intrinsics.checkNotNullExpressionValue(inflatedView, "viewInflated");
        // The field is looked up in the view inflated for this dialog, not in the activity layout.
        EditText editText = (EditText) inflatedView.findViewById(ViewIds.inputView);
        Intrinsics.checkNotNullExpressionValue(editText, "viewInflated.inputView");
        String password = editText.getText().toString();
        // Without a server session the password is read but nothing is sent.
        WebServerClient webServerClient = this.activity.serverSession;
        if (webServerClient != null) {
            webServerClient.fetchTasks(password, this.activity);
        }
    }
}
