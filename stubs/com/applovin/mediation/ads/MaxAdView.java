// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which this build does not ship:
// only the members the app calls; no ad is ever loaded and no network is used.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/** A banner view; it stays empty. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private String placement;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /** Every load fails with "no fill". */
    public void loadAd() {
        final MaxAdViewAdListener target = listener;
        if (target != null) {
            MaxErrorImpl.postToMain(() -> target.onAdLoadFailed(adUnitId, MaxErrorImpl.noFill()));
        }
    }
}
