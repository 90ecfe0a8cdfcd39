/*
 * Stateless dialog button listener that dismisses the dialog whichever button was pressed, exposed
 * as one shared instance.
 */
package com.symenia.octofile.ui.activity;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener instance = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
