// Stand-in for the QR capture fragment of a library the older version used that is not identified
// (its R8 name f.h.a.c_2 is kept). It shows the code-scanner stand-in's view, whose camera frame is
// the image file a run names (-Dcodescanner.frame), and ends its activity with the decoded text as
// the result (SCAN_QR_CODE_DATA, RESULT_OK), or with RESULT_CANCELED when the frame holds no code.
package f.h.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;

public class c_2 extends Fragment {
    private CodeScanner scanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CodeScannerView view = new CodeScannerView(requireContext());
        scanner = new CodeScanner(requireContext(), view);
        scanner.setDecodeCallback(result -> end(Activity.RESULT_OK, new Intent().putExtra("SCAN_QR_CODE_DATA", result.getText())));
        scanner.setErrorCallback(error -> end(Activity.RESULT_CANCELED, null));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.startPreview();
    }

    @Override
    public void onPause() {
        scanner.releaseResources();
        super.onPause();
    }

    private void end(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                activity.setResult(resultCode, data);
                activity.finish();
            });
        }
    }
}
