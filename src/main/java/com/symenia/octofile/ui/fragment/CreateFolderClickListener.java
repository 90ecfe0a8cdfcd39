/*
 * Handles the new-folder dialog's positive button by reading the typed name from the inflated
 * view. If the name has visible characters, it passes the name to the fragment's listener and
 * dismisses the dialog.
 */
package com.symenia.octofile.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.symenia.octofile.R;
import kotlin.text.StringsKt;

public final class CreateFolderClickListener implements DialogInterface.OnClickListener {

	public final View view;
	public final NewFolderDialogFragment fragment;

	public CreateFolderClickListener(View view, NewFolderDialogFragment fragment) {
		this.view = view;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final EditText editText = view.findViewById(R.id.folder_name);
		final String folderName = editText.getText().toString();

		// Only accept names that are neither empty nor whitespace-only
		if (folderName.length() > 0 && !StringsKt.isBlank(folderName)) {
			if (fragment.listener != null) {
				fragment.listener.onCreateFolder(folderName);
			}
			dialog.dismiss();
		}
	}
}
