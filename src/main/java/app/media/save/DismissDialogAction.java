/*
 * Stateless dialog button handler that only dismisses the dialog; the single INSTANCE can be
 * shared by any number of dialogs.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogAction implements DialogInterface.OnClickListener {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
