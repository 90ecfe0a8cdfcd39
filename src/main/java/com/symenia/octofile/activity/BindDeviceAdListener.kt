package com.symenia.octofile.activity

import com.google.android.gms.ads.AdListener
import com.octofile.app.analytics.Tracker

class BindDeviceAdListener: AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
        print("onAdFailedToLoad")
    }

    override fun onAdLeftApplication() {
        print("onAdLeftApplication")
    }

    override fun onAdLoaded() {
        print("onAdLoaded")
        Tracker.logEvent("ad_impression", null)
    }

    override fun onAdOpened() {
        print("onAdOpened")
    }

    override fun onAdClicked() {
        print("onAdClicked")
        Tracker.logEvent("ad_click", null)
    }

    override fun onAdClosed() {
        print("onAdClosed")
    }
}
