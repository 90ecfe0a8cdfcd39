package com.symenia.octofile.ui.activity;

import o.g.b.b.a.t.b;
import o.g.b.b.a.t.c;

public final class EmptyInitListener implements c {

    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    // The ads initialization result is ignored
    @Override
    public final void a(b initStatus) {
    }

}
