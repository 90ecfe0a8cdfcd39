/*
 * Bottom dialog for a previewed file that offers share, send, install, view in Google Play and
 * cancel. It inflates the same layout as the plain preview dialog and reverses that dialog's
 * visibility choices. Open with is hidden here, and the install and Google Play buttons are shown.
 * Each handler closes the dialog and then hands its action code to the shared listener.
 */
package com.symenia.octofile.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.symenia.octofile.R;

import org.jetbrains.annotations.NotNull;

public final class BottomFilePreviewOptionsInstallAlertDialog extends BottomOptionsAlertDialog {
    public BottomFilePreviewOptionsInstallAlertDialog(@NotNull Context context, @NotNull BottomOptionsAlertDialogListener listener) {
        super(context, listener);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.dialog_file_preview_options);
        findViewById(R.id.actionShareTo).setOnClickListener(v -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionShareTo);
        });
        findViewById(R.id.actionSend).setOnClickListener(v -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionSend);
        });
        Button openWithButton = findViewById(R.id.actionOpenWith);
        // Open with still gets a handler, but while GONE it receives no clicks, so ActionOpenWith
        // is never reported from this dialog.
        openWithButton.setVisibility(View.GONE);
        openWithButton.setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionOpenWith);
        });
        Button installButton = findViewById(R.id.actionInstallApplicationPackage);
        installButton.setVisibility(View.VISIBLE);
        installButton.setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionInstallApplicationPackage);
        });
        Button viewInGooglePlayButton = findViewById(R.id.actionViewInGooglePlay);
        viewInGooglePlayButton.setVisibility(View.VISIBLE);
        viewInGooglePlayButton.setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionViewInGooglePlay);
        });
        // Cancel is also reported to the listener, as code 0, so callers learn of a cancel the
        // same way as of any other choice.
        findViewById(R.id.actionCancel).setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionCancel);
        });
    }
}
