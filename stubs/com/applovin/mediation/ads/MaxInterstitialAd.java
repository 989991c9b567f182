// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which this build does not ship:
// only the members the app calls; no ad is ever loaded and no network is used.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /** Every load fails with "no fill". */
    public void loadAd() {
        final MaxAdListener target = listener;
        if (target != null) {
            MaxErrorImpl.postToMain(() -> target.onAdLoadFailed(adUnitId, MaxErrorImpl.noFill()));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Never reached through the app (isReady is false); shows nothing. */
    public void showAd(String placement) {
    }
}
