/*
 * Base bottom dialog that holds the selection listener and supplies the default option set. That
 * set is preview, send, open with and cancel, taken from the view-options layout. Subclasses
 * replace onCreate with their own layout but report through the same listener via getListener.
 */
package com.symenia.octofile.widget;

import android.content.Context;

import com.symenia.octofile.R;

import org.jetbrains.annotations.NotNull;

public class BottomOptionsAlertDialog extends BottomAlertDialog {
    public final BottomOptionsAlertDialogListener listener;

    public BottomOptionsAlertDialog(@NotNull Context context, @NotNull BottomOptionsAlertDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Final, so every subclass reads the one listener given at construction.
     */
    public final BottomOptionsAlertDialogListener getListener() {
        return listener;
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.dialog_view_options);
        findViewById(R.id.actionPreview).setOnClickListener(v -> {
            // Each handler dismisses before the callback, so the dialog is already closing when
            // the listener acts on the choice.
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionPreview);
        });
        findViewById(R.id.actionSend).setOnClickListener(v -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionSend);
        });
        findViewById(R.id.actionOpenWith).setOnClickListener(v -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionOpenWith);
        });
        findViewById(R.id.actionCancel).setOnClickListener(v -> {
            dismiss();
            getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionCancel);
        });
    }
}
