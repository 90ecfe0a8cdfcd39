package com.symenia.octofile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that sits at the bottom of the screen across its whole width. A subclass sets its
 * content and listeners in onCreate(), which runs once, when the dialog is first shown.
 */
public abstract class BottomAlertDialog extends Dialog {

    public BottomAlertDialog(Context context) {
        super(context);
    }

    public abstract void onCreate();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onCreate();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
