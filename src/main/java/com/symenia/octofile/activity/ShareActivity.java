package com.symenia.octofile.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.symenia.octofile.R;
import com.symenia.octofile.service.model.Device;
import com.symenia.octofile.service.model.SendData;
import com.symenia.octofile.service.model.SendDataItem;
import com.symenia.octofile.service.model.UUID;

import app.common.core.bind.BindingCallback;
import app.common.core.bind.BindingSession;
import app.common.core.stats.EventLogger;

public final class ShareActivity extends AppCompatActivity implements BindingCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Device.Companion.buildDevice(this);
        EventLogger.INSTANCE.init(this);
        EventLogger.INSTANCE.logEvent(ShareActivity.class.toString(), null);

        Intent anIntent = getIntent();
        String action = anIntent.getAction();
        String type = anIntent.getType();

        if (action != null && action.equals(Intent.ACTION_SEND) && type != null) {
            if (anIntent.getData() != null) {
                queueUri(anIntent.getData());
            } else if (anIntent.getClipData() != null) {
                queueClipData(anIntent.getClipData());
            }
        }

        if (action != null && action.equals(Intent.ACTION_SEND_MULTIPLE) && type != null) {
            if (anIntent.getData() != null) {
                queueUri(anIntent.getData());
            } else if (anIntent.getClipData() != null) {
                queueClipData(anIntent.getClipData());
            }
        }
    }

    public final void startBindingWithFiles() {
        int phoneCode = (int) ((Math.random() * 9 + 1) * 10000);

        BindingSession.current.setCode(phoneCode);
        BindingSession.current.setUuid(UUID.Companion.getUUID());
        BindingSession.current.attach(this);

        startActivity(new Intent(this, BindDeviceActivity.class));

    }

    public final void queueClipData(ClipData clipData) {
        SendData.INSTANCE.getFiles().clear();

        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                String id = UUID.Companion.getUUID();
                SendDataItem file = new SendDataItem(id, null, uri);
                SendData.INSTANCE.getFiles().add(file);
            }
            startBindingWithFiles();
        }
    }

    public final void queueUri(Uri uri) {
        SendData.INSTANCE.getFiles().clear();

        if (uri != null) {
            String id = UUID.Companion.getUUID();
            SendDataItem file = new SendDataItem(id, null, uri);
            SendData.INSTANCE.getFiles().add(file);
        }
        startBindingWithFiles();
    }

    @Override
    public void onBindingFinished() {
        setResult(RESULT_OK);
        finish();
    }

}
