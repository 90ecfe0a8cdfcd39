/*
 * Completion callback for ads SDK initialization that does nothing, exposed as one shared instance
 * for callers that must pass a listener.
 */
package com.symenia.octofile.ui.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;


public final class EmptyAdInitListener implements OnInitializationCompleteListener {
    public static final EmptyAdInitListener instance = new EmptyAdInitListener();

    // The initialization result is not used.
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
