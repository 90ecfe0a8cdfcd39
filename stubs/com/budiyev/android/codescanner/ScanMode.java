package com.budiyev.android.codescanner;

/**
 * Stand-in for the code-scanner library's scan mode (the library is not served). SINGLE: the
 * preview stops after the first decoded code.
 */
public enum ScanMode {
    SINGLE
}
