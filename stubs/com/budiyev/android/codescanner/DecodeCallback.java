package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * Stand-in for the code-scanner library's decode callback (the library is not served). Called on
 * the decoder thread.
 */
public interface DecodeCallback {
    void onDecoded(Result result);
}
