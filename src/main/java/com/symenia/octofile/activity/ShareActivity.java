/*
 * Receives files shared from other apps, records each one as a SendFileBean in AppState.shared,
 * and then opens BindDeviceActivity to pair with another device. onCreate picks the intent's data
 * URI if there is one, else its ClipData. queueUri and queueClipData both clear the shared state
 * first and then call startBindingWithFiles. That method registers this activity as the
 * BindingSession callback, so onBindingFinished later closes it with RESULT_OK.
 */
package com.symenia.octofile.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.OFUUID;
import com.symenia.octofile.bean.SendFileBean;
import com.symenia.octofile.service.model.Device;

import app.common.core.bind.BindingCallback;
import app.common.core.bind.BindingSession;

import java.util.Collections;

import org.symenia.octofile.state.AppState;

public final class ShareActivity extends AppCompatActivity implements BindingCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Device.Companion.buildDevice(this);
        // Class.toString gives the event name "class " followed by the full class name.
        FirebaseAnalytics.getInstance(this).logEvent(ShareActivity.class.toString(), null);

        Intent anIntent = getIntent();
        String action = anIntent.getAction();
        String type = anIntent.getType();

        // Runs only for a send that declares a MIME type. The data URI wins over ClipData when
        // both are set, and an intent with neither queues nothing and starts no binding.
        if (action != null && action.equals(Intent.ACTION_SEND) && type != null) {
            if (anIntent.getData() != null) {
                queueUri(anIntent.getData());
            } else if (anIntent.getClipData() != null) {
                queueClipData(anIntent.getClipData());
            }
        }

        // Multi-file sends get the same handling; an action matches at most one constant, so only
        // one of the two blocks runs.
        if (action != null && action.equals(Intent.ACTION_SEND_MULTIPLE) && type != null) {
            if (anIntent.getData() != null) {
                queueUri(anIntent.getData());
            } else if (anIntent.getClipData() != null) {
                queueClipData(anIntent.getClipData());
            }
        }
    }

    public final void startBindingWithFiles() {
        // Math.random is in [0, 1), so the code falls in 10000..99999; for example, 0.5 gives (4.5
        // + 1) * 10000 = 55000.
        int phoneCode = (int) ((Math.random() * 9 + 1) * 10000);

        BindingSession.current.setCode(phoneCode);
        BindingSession.current.setUuid(OFUUID.Companion.getUUID());
        BindingSession.current.attach(this);

        startActivity(new Intent(this, BindDeviceActivity.class));

    }

    /**
     * Each item becomes its own one-element add with a fresh id. A null ClipData leaves the state
     * cleared and, unlike queueUri, starts no binding.
     */
    public final void queueClipData(ClipData clipData) {
        AppState.shared.clear();

        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                String id = OFUUID.Companion.getUUID();
                SendFileBean file = new SendFileBean(uri, id);
                AppState.shared.add(Collections.singletonList(file));
            }
            startBindingWithFiles();
        }
    }

    public final void queueUri(Uri uri) {
        AppState.shared.clear();

        // A null URI still reaches startBindingWithFiles, with the shared state left empty.
        if (uri != null) {
            String id = OFUUID.Companion.getUUID();
            SendFileBean file = new SendFileBean(uri, id);
            AppState.shared.add(Collections.singletonList(file));
        }
        startBindingWithFiles();
    }

    @Override
    public void onBindingFinished() {
        setResult(RESULT_OK);
        finish();
    }

}
