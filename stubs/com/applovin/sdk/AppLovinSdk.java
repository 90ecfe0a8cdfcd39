// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk), not the real SDK: no ad network is reached;
// initializing does nothing.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }
}
