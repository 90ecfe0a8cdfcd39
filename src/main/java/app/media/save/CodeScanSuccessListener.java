package app.media.save;

import android.content.Intent;

import com.symenia.octofile.ui.activity.CodeScanActivity;

public final class CodeScanSuccessListener implements o.c.a.a.d {
    public final CodeScanActivity activity;

    public CodeScanSuccessListener(CodeScanActivity codeScanActivity) {
        this.activity = codeScanActivity;
    }

    @Override
    public final void a(o.g.g.o_2 result) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent();
                t.q.c.h.b(result, "it");
                intent.putExtra("SCAN_QR_CODE_DATA", result.a);
                CodeScanSuccessListener.this.activity.setResult(-1, intent);
                CodeScanSuccessListener.this.activity.finish();
            }
        });
    }
}
