package com.symenia.octofile.ui.activity;

import android.view.View;

import t.q.c.h;

public final class HideOnClickListener implements View.OnClickListener {
    public static final HideOnClickListener instance = new HideOnClickListener();

    @Override
    public final void onClick(View it) {
        h.b(it, "it");
        it.setVisibility(4);
    }
}
