package com.symenia.octofile.ui.activity;

import app.discovery.SendResult;

import t.q.b.l;
import t.q.c.h;
import t.q.c.i;

public final class PrintResultCallback extends i implements l<SendResult, t.l> {
    public static final PrintResultCallback instance = new PrintResultCallback();

    @Override
    public t.l invoke(SendResult result) {
        this.printResult(result);
        return t.l.a;
    }

    private void printResult(SendResult it) {
        if (it == null) {
            h.h("it");
            throw null;
        } else {
            System.out.print(it);
        }
    }

    public PrintResultCallback() {
        super(1);
    }
}
