/*
 * Button callback that just dismisses its dialog and keeps no state, so the single INSTANCE serves
 * every dialog that uses it.
 */
package app.media.save;

import android.content.DialogInterface;

public final class DismissDialogOnClick implements DialogInterface.OnClickListener {
    public static final DismissDialogOnClick INSTANCE = new DismissDialogOnClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
