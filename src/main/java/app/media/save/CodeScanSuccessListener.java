/*
 * Returns a decoded scan to whoever started the scan activity. On the UI thread it stores the
 * decoded text in an intent under the data key, sets RESULT_OK and finishes the activity, so the
 * caller reads the text from that extra.
 */
package app.media.save;

import android.app.Activity;
import android.content.Intent;

import com.symenia.octofile.ui.activity.CodeScanActivity;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import kotlin.jvm.internal.Intrinsics;

public final class CodeScanSuccessListener implements DecodeCallback {
    public final CodeScanActivity activity;

    public CodeScanSuccessListener(CodeScanActivity codeScanActivity) {
        this.activity = codeScanActivity;
    }

    @Override
    public final void onDecoded(Result result) {
        // The result is handled through runOnUiThread instead of on the decoder's calling thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent();
                // A null result makes this check throw before any result is set, so the activity
                // is not finished.
                Intrinsics.checkNotNullExpressionValue(result, "it");
                intent.putExtra("SCAN_QR_CODE_DATA", result.getText());
                CodeScanSuccessListener.this.activity.setResult(Activity.RESULT_OK, intent);
                CodeScanSuccessListener.this.activity.finish();
            }
        });
    }
}
