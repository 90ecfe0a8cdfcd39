/*
 * Stateless listener that dismisses the dialog whose button was clicked; reuse the one INSTANCE
 * rather than constructing new listeners.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogTapListener implements DialogInterface.OnClickListener {
    public static final DismissDialogTapListener INSTANCE = new DismissDialogTapListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
