/*
 * Prints every banner ad callback to stdout and sends Firebase events for loads and clicks.
 * BindDeviceActivity attaches it to the first ad request in onCreate.
 */
package com.symenia.octofile.activity

import com.google.android.gms.ads.AdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.symenia.octofile.Application

class BindDeviceAdListener: AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
        print("onAdFailedToLoad")
    }

    override fun onAdLeftApplication() {
        print("onAdLeftApplication")
    }

    override fun onAdLoaded() {
        print("onAdLoaded")
        // Uses the application context because this listener holds no activity.
        FirebaseAnalytics.getInstance(Application.getContext()).logEvent("ad_impression", null)
    }

    override fun onAdOpened() {
        print("onAdOpened")
    }

    override fun onAdClicked() {
        print("onAdClicked")
        FirebaseAnalytics.getInstance(Application.getContext()).logEvent("ad_click", null)
    }

    override fun onAdClosed() {
        print("onAdClosed")
    }
}
