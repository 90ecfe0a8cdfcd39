package com.budiyev.android.codescanner;

/** Stand-in for the code-scanner library's auto focus mode (the library is not served). */
public enum AutoFocusMode {
    SAFE
}
