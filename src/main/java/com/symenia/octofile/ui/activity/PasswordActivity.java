/*
 * Lets the user type a receive password into a VerifyCodeView and save it to the "config"
 * preferences under "SettingsKeyCurrentPassword". onCreate sets the toolbar and preferences,
 * onResume focuses the input and keeps the keyboard open, and the save menu item writes the value,
 * returns RESULT_OK and closes.
 */
package com.symenia.octofile.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.symenia.octofile.Application;
import com.symenia.octofile.R;
import com.symenia.octofile.widget.VerifyCodeView;

import java.util.HashMap;

import app.ViewIds;

/**
 * 接收密码 Activity
 */
public final class PasswordActivity extends AppCompatActivity {

	/**
	 * Set in onCreate; the save action reads it, so it must not run before onCreate.
	 */
	public SharedPreferences sharedPreferences;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_password);
		this.setSupportActionBar(((Toolbar) this.findCachedView(ViewIds.toolbar)));
		this.sharedPreferences = Application.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_receive_password, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The int overload of setFocusable exists only from API 26, hence the version check before
		// calling it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			VerifyCodeView verifyCodeView = (VerifyCodeView) this.findCachedView(ViewIds.verifyCodeView);
			EditText inputView = verifyCodeView.inputView();
			inputView.setFocusable(View.FOCUSABLE);
		}
		VerifyCodeView verifyCodeView = (VerifyCodeView) this.findCachedView(ViewIds.verifyCodeView);
		EditText inputView = verifyCodeView.inputView();
		inputView.setFocusableInTouchMode(true);
		((VerifyCodeView)this.findCachedView(ViewIds.verifyCodeView)).inputView().requestFocus();
		// Keeps the soft keyboard visible whenever the screen is resumed, so typing can start
		// right away.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.action_save: {
			SharedPreferences.Editor editor = this.sharedPreferences.edit();
			if (editor != null) {
				editor.putString("SettingsKeyCurrentPassword", ((VerifyCodeView) this.findCachedView(ViewIds.verifyCodeView)).getEditContent());
				// apply writes asynchronously, so the result is set and the screen closed without
				// waiting for the disk write.
				editor.apply();
			}
			this.setResult(RESULT_OK);
			this.finish();
		}
		}
		return super.onOptionsItemSelected(item);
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
