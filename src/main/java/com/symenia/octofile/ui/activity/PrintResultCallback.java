/*
 * One-argument callback that writes a send result to standard output, with no line break, and
 * returns Unit. A single shared instance is passed as the completion callback for clipboard sends.
 */
package com.symenia.octofile.ui.activity;

import app.discovery.SendResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrintResultCallback extends Lambda<Unit> implements Function1<SendResult, Unit> {
    public static final PrintResultCallback instance = new PrintResultCallback();

    @Override
    public Unit invoke(SendResult result) {
        this.printResult(result);
        return Unit.INSTANCE;
    }

    private void printResult(SendResult it) {
        // A null result fails the Kotlin non-null check, which throws before the bare throw is
        // reached.
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        } else {
            System.out.print(it);
        }
    }

    public PrintResultCallback() {
        // Arity 1 for the Lambda base, matching Function1.
        super(1);
    }
}
