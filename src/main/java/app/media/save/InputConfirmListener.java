/*
 * Handles the confirm button of a text-input dialog. It dismisses the dialog, reads the text typed
 * into the inflated view's input field, and passes that text to the activity's share session to
 * fetch tasks. When the activity has no share session, the text is read and then dropped.
 */
package app.media.save;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.ViewIds;
import app.discovery.WebServerClient;

import com.symenia.octofile.ui.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final View view;

    public InputConfirmListener(MainActivity mainActivity, View inflatedView) {
        this.activity = mainActivity;
        this.view = inflatedView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        View inflatedView = this.view;
        Intrinsics.checkNotNullExpressionValue(inflatedView, "viewInflated");
        EditText editText = (EditText) inflatedView.findViewById(ViewIds.inputView);
        Intrinsics.checkNotNullExpressionValue(editText, "viewInflated.inputView");
        String input = editText.getText().toString();
        // The session is read once into a local so the null check and the call use the same
        // reference.
        WebServerClient webServerClient = this.activity.shareSession;
        if (webServerClient != null) {
            webServerClient.fetchTasks(input, this.activity);
        }
    }
}
