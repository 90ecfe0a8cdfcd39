/*
 * Bottom options sheet on the dialog_device_management layout with three add actions and a cancel
 * button. Each button first dismisses the sheet and then reports a fixed code to the listener
 * given at construction.
 */
package com.symenia.octofile.widget;

import android.content.Context;

import com.symenia.octofile.R;

public final class BottomDeviceAddAlertDialog extends BottomOptionsAlertDialog {
	public BottomDeviceAddAlertDialog(Context context, BottomOptionsAlertDialogListener listener) {
		super(context, listener);
	}

	@Override
	public void onCreate() {
		setContentView(R.layout.dialog_device_management);

		// Codes 9, 10 and 11 tell the three add actions apart, while cancel reuses the
		// ActionCancel constant also used by the information sheet.
		findViewById(R.id.actionAdd).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(9);
		});
		findViewById(R.id.actionAddFromClipboard).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(10);
		});
		findViewById(R.id.actionAddFromImage).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(11);
		});
		findViewById(R.id.actionCancel).setOnClickListener(v -> {
			dismiss();
			getListener().onBottomOptionsItemSelected(BottomOptionsAlertDialogKt.ActionCancel);
		});
	}
}
