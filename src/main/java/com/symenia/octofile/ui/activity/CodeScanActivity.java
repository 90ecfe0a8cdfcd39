/*
 * Runs a camera code scanner on this screen once camera permission is held. onCreate either builds
 * the scanner at once or asks for permission with request code 0, and the result callback builds
 * it on grant or shows a toast on denial. The scanner field stays null until it is built, so
 * onResume starts the preview and onPause releases the camera only when it exists. Decode results
 * and errors go to the two listeners, each given this activity.
 */
package com.symenia.octofile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.symenia.octofile.R;

import java.util.HashMap;


import app.ViewIds;
import app.media.save.CodeScanErrorListener;
import app.media.save.CodeScanSuccessListener;
import app.media.save.PermissionsHolder;
import app.util.ToastRunnable;
import permissions.dispatcher.PermissionUtils;

public final class CodeScanActivity extends AppCompatActivity {

    public CodeScanner codeScanner;
    public HashMap _$_findViewCache;

    /**
     * Caches views by id in a map created on first use; a missing view yields null and is looked
     * up again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Stores the new scanner in the field before configuring it, so onResume and onPause act on
     * it; each call replaces any earlier instance.
     */
    public final void startScanner() {
        CodeScanner scanner = new CodeScanner(this, (CodeScannerView) _$_findCachedViewById(ViewIds.scanner_view));
        this.codeScanner = scanner;

        // Switch to camera -1, restarting the preview if it was active
        scanner.setCamera(CodeScanner.CAMERA_BACK);

        // Set the formats, also on an already running decoder
        scanner.setFormats(CodeScanner.ALL_FORMATS);

        scanner.setAutoFocusMode(AutoFocusMode.SAFE);

        scanner.setScanMode(ScanMode.SINGLE);

        scanner.setAutoFocusEnabled(true);

        scanner.setFlashEnabled(false);

        // Set the decode callback, also on an already running decoder
        scanner.setDecodeCallback(new CodeScanSuccessListener(this));

        scanner.setErrorCallback(new CodeScanErrorListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_scan);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));

        // Invoke a code scan task
        String[] permissions = PermissionsHolder.CAMERA_PERMISSIONS;
        // When permission is already held the scanner is built here, and the onResume that follows
        // onCreate starts its preview.
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            startScanner();
        } else {
            ActivityCompat.requestPermissions(this, PermissionsHolder.CAMERA_PERMISSIONS, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request code 0 used in onCreate is handled; other codes get nothing beyond the
        // super call.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                startScanner();
            } else {
                // The toast is shown directly when already on the main thread, and otherwise
                // posted to the main looper through a ToastRunnable.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Toast.makeText(this, "No Permission!", Toast.LENGTH_LONG).show();
                } else {
                    new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, "No Permission!"));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CodeScanner scanner = this.codeScanner;
        if (scanner != null) {
            scanner.startPreview();
        }
    }

    @Override
    public void onPause() {
        CodeScanner scanner = this.codeScanner;
        if (scanner != null) {
            scanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, but the event still goes on to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
