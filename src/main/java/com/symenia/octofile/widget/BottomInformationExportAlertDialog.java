/*
 * Bottom options sheet on the dialog_device_information layout with copy, export and cancel
 * buttons. Each click dismisses the sheet before passing a code to the listener from the
 * constructor.
 */
package com.symenia.octofile.widget;

import android.content.Context;

import com.symenia.octofile.R;

public final class BottomInformationExportAlertDialog extends BottomOptionsAlertDialog {
	public BottomInformationExportAlertDialog(final Context context, final BottomOptionsAlertDialogListener listener) {
		super(context, listener);
	}

	@Override
	public void onCreate() {
		setContentView(R.layout.dialog_device_information);

		// Copy sends 7 and export sends 8, so these codes do not overlap the device-add sheet's 9
		// to 11.
		findViewById(R.id.actionCopy).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(7);
		});
		findViewById(R.id.actionExport).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(8);
		});
		findViewById(R.id.actionCancel).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionCancel);
		});
	}
}
