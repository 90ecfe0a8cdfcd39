/*
 * Bottom dialog for a previewed file that offers share, send, open with and cancel. It inflates
 * the same preview-options layout as the install variant. The two differ only in which of three
 * buttons they show: here open with is visible, and install and view in Google Play are hidden.
 * Every button closes the dialog first and then passes its action code to the listener.
 */
package com.symenia.octofile.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.symenia.octofile.R;

import org.jetbrains.annotations.NotNull;

public final class BottomFilePreviewOptionsAlertDialog extends BottomOptionsAlertDialog {
    public BottomFilePreviewOptionsAlertDialog(@NotNull Context context, @NotNull BottomOptionsAlertDialogListener listener) {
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
        // The layout is shared with the install variant, so each optional button's visibility is
        // set here rather than left to the layout's default.
        Button openWithButton = findViewById(R.id.actionOpenWith);
        openWithButton.setVisibility(View.VISIBLE);
        openWithButton.setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionOpenWith);
        });
        // This button and the Google Play one still get click handlers, but a GONE view takes no
        // taps, so only the four visible actions can reach the listener.
        Button installButton = findViewById(R.id.actionInstallApplicationPackage);
        installButton.setVisibility(View.GONE);
        installButton.setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionInstallApplicationPackage);
        });
        Button viewInGooglePlayButton = findViewById(R.id.actionViewInGooglePlay);
        viewInGooglePlayButton.setVisibility(View.GONE);
        viewInGooglePlayButton.setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionViewInGooglePlay);
        });
        findViewById(R.id.actionCancel).setOnClickListener(view -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionCancel);
        });
    }
}
