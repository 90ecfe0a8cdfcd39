/*
 * Builds an AlertDialog around the dialog_new_folder layout, and its buttons report to the public
 * listener field. The positive button goes through CreateFolderClickListener, and the negative one
 * calls onCancel and then cancels the dialog.
 */
package com.symenia.octofile.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.symenia.octofile.R;

import app.core.common.ui.listener.NewFolderListener;

public final class NewFolderDialogFragment extends DialogFragment {

	/**
	 * Set by the caller; each use checks it for null, so leaving it unset only silences the
	 * callbacks.
	 */
	public NewFolderListener listener;

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final LayoutInflater layoutInflater = getLayoutInflater();
		// No parent is passed because setView attaches the view; the same view goes to the click
		// listener so it can find the name field.
		@SuppressLint("InflateParams") final View view = layoutInflater.inflate(R.layout.dialog_new_folder, null);

		builder.setTitle(R.string.settings_options_download_folder_new);
		builder.setView(view)
				.setPositiveButton(R.string.feedback_dialog_done, new CreateFolderClickListener(view, this))
				.setNegativeButton(R.string.feedback_dialog_cancel, (dialog, id) -> {
					if (listener != null) {
						listener.onCancel();
					}
					dialog.cancel();
				});

		final AlertDialog dialog = builder.create();
		if (dialog == null) throw new IllegalStateException("Activity cannot be null");
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
