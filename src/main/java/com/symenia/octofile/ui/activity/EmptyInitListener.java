/*
 * Holds one shared, stateless listener that ReceiveActivity.onCreate passes to
 * MobileAds.initialize; it accepts the initialization callback and does nothing with the reported
 * status.
 */
package com.symenia.octofile.ui.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;


public final class EmptyInitListener implements OnInitializationCompleteListener {

    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    // The ads initialization result is ignored
    @Override
    public final void onInitializationComplete(InitializationStatus initStatus) {
    }

}
