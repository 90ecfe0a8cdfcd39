/*
 * Stateless dialog listener that closes the dialog on any button press; INSTANCE is the one object
 * meant for sharing.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogHandler implements DialogInterface.OnClickListener {
    public static final DismissDialogHandler INSTANCE = new DismissDialogHandler();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
