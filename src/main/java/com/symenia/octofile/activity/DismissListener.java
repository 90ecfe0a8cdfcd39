/*
 * Button handler that only dismisses its dialog. It holds no state, so the single shared INSTANCE
 * can serve any number of dialogs.
 */
package com.symenia.octofile.activity;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(dialog != null) {
            dialog.dismiss();
        }

    }

    public DismissListener() {
    }
}
