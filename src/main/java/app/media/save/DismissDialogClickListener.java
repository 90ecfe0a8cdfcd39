/*
 * Stateless listener, shared through INSTANCE, that dismisses the clicked dialog whatever button
 * index it receives.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
