/*
 * Shared, stateless click handler whose only action is closing the clicked dialog; reuse INSTANCE
 * instead of creating new objects.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogClick implements DialogInterface.OnClickListener {
    public static final DismissDialogClick INSTANCE = new DismissDialogClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
