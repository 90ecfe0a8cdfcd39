/*
 * Turns a scanner error into a cancelled result for the scan activity: on the UI thread it puts
 * the exception message into an intent under the error key, sets RESULT_CANCELED and finishes the
 * activity.
 */
package app.media.save;

import android.app.Activity;
import android.content.Intent;

import com.symenia.octofile.ui.activity.CodeScanActivity;
import com.budiyev.android.codescanner.ErrorCallback;

public final class CodeScanErrorListener implements ErrorCallback {
    public final CodeScanActivity activity;

    public CodeScanErrorListener(CodeScanActivity codeScanActivity) {
        this.activity = codeScanActivity;
    }

    @Override
    public final void onError(Exception error) {
        // setResult and finish are posted with runOnUiThread instead of running on the thread that
        // reported the error.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent();
                // getMessage can return null, and the extra then holds null.
                intent.putExtra("SCAN_QR_CODE_Error", error.getMessage());
                CodeScanErrorListener.this.activity.setResult(Activity.RESULT_CANCELED, intent);
                CodeScanErrorListener.this.activity.finish();
            }
        });
    }
}
