package com.budiyev.android.codescanner;

/**
 * Stand-in for the code-scanner library's error callback (the library is not served). Called on
 * the decoder thread.
 */
public interface ErrorCallback {
    void onError(Exception error);
}
