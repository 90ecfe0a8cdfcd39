package com.symenia.octofile.ui.activity;

import o.g.b.b.a.t.b;
import o.g.b.b.a.t.c;

public final class EmptyAdInitListener implements c {
    public static final EmptyAdInitListener instance = new EmptyAdInitListener();

    // The initialization result is not used.
    @Override
    public final void a(b status) {
    }
}
