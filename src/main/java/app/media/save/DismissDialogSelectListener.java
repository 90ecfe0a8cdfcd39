/*
 * Dialog click listener whose single action is dismissing the dialog; it has no fields, so
 * INSTANCE can be shared freely.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogSelectListener implements DialogInterface.OnClickListener {
    public static final DismissDialogSelectListener INSTANCE = new DismissDialogSelectListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
