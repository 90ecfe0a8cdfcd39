/*
 * Shared click listener that hides the clicked view with INVISIBLE, so the view keeps its layout
 * space; SendingActivity attaches it to the full-size image viewer.
 */
package com.symenia.octofile.ui.activity;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HideOnClickListener implements View.OnClickListener {
    public static final HideOnClickListener instance = new HideOnClickListener();

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        it.setVisibility(View.INVISIBLE);
    }
}
