package app.media.save;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.symenia.octofile.ui.activity.ReceiveActivity;

import app.ViewIds;
import app.discovery.WebServerClient;
import kotlin.jvm.internal.Intrinsics;

public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final ReceiveActivity activity;
    public final View view;

    public InputDialogListener(ReceiveActivity receiveActivity, View view2) {
        this.activity = receiveActivity;
        this.view = view2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        View view2 = this.view;
        Intrinsics.checkNotNullExpressionValue(view2, "viewInflated");
        EditText editText = (EditText) view2.findViewById(ViewIds.inputView);
        Intrinsics.checkNotNullExpressionValue(editText, "viewInflated.inputView");
        String obj = editText.getText().toString();
        WebServerClient webServerClient = this.activity.serverSession;
        if (webServerClient != null) {
            webServerClient.fetchTasks(obj, this.activity);
        }
    }
}
