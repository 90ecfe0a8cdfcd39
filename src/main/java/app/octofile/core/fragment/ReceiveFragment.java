/*
 * Opens CaptureActivity from the scan button. When a scanned text comes back, it hands that text
 * to the host activity as a VIEW intent, the same path a connect link takes.
 */
package app.octofile.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.symenia.octofile.R;
import com.symenia.octofile.activity.CaptureActivity;
import com.symenia.octofile.activity.MainBottomNavigationActivity;

/** The Receive tab: scan a sender's code and connect to it, as a connect link does. */
public final class ReceiveFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive, container, false);
        // Request code 1 is the one onActivityResult checks for.
        view.findViewById(R.id.scanButton).setOnClickListener(button -> startActivityForResult(new Intent(getContext(), CaptureActivity.class), 1));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, as on a cancelled scan, so it is checked before the extra is read.
        String scanned = data != null ? data.getStringExtra("SCAN_QR_CODE_DATA") : null;
        // The host must be a MainBottomNavigationActivity, or the cast throws.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && scanned != null) {
            ((MainBottomNavigationActivity) requireActivity()).handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scanned)));
        }
    }
}
