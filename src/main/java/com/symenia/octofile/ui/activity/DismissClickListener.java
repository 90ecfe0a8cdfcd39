/*
 * Dialog button listener that only dismisses its dialog; the shared INSTANCE serves as the delete
 * dialog's Cancel button.
 */
package com.symenia.octofile.ui.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
