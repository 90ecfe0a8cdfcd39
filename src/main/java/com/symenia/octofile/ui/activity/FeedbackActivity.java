/*
 * Feedback screen (drawer item 4): the user types a message; Send asks for an email in a dialog,
 * whose Done button (FeedbackSubmitListener) posts both to the cloud API's feedback endpoint.
 */
package com.symenia.octofile.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.symenia.octofile.R;

import java.util.HashMap;

import app.ViewIds;
import app.media.save.FeedbackSubmitListener;

public final class FeedbackActivity extends AppCompatActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		this.setSupportActionBar((Toolbar) this.findCachedView(ViewIds.toolbar));
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_feedback, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		} else if (item.getItemId() == R.id.action_send) {
			this.askEmail();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * An empty (or blank) message is not sent: the field shows why and no dialog opens. Otherwise
	 * the email dialog opens; its own inputView holds the email.
	 */
	public void askEmail() {
		EditText inputView = (EditText) this.findCachedView(ViewIds.inputView);
		if (inputView.getText().toString().trim().isEmpty()) {
			inputView.setError(this.getString(R.string.feedback_empty_message));
			return;
		}
		View dialogView = View.inflate(this, R.layout.layout_input_bar, null);
		EditText emailView = (EditText) dialogView.findViewById(ViewIds.inputView);
		emailView.setHint(R.string.feedback_email_hint);
		emailView.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		new AlertDialog.Builder(this)
				.setTitle(R.string.feedback_email_title)
				.setView(dialogView)
				.setPositiveButton(R.string.feedback_dialog_done, new FeedbackSubmitListener(this, dialogView))
				.setNegativeButton(R.string.feedback_dialog_cancel, null)
				.show();
	}

	public HashMap _$_findViewCache;

	/**
	 * Caches view lookups by id in _$_findViewCache, creating the map on first use; ids not found
	 * are stored as null and looked up again next time.
	 */
	public View findCachedView(int viewId) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		View viewCache = (View) _$_findViewCache.get(viewId);
		if (viewCache == null) {
			viewCache = this.findViewById(viewId);
			_$_findViewCache.put(viewId, viewCache);
		}
		return viewCache;
	}
}
