// Stand-in for the ad SDK's MAX banner wrapper (com.ad.sdk.adapter.max.AdMaxBanner), which this
// build does not ship: the members the app uses, and its event report. It loads nothing itself.
package com.ad.sdk.adapter.max;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;

import ads.AdFormat;
import analytics.EventLogger;
import tracking.AdEvents;

/** One banner ad unit shown in a container; bannerLayout holds its MaxAdView. */
public class AdMaxBanner {
    public final Activity activity;
    public final String adUnitId;
    public final FrameLayout container;
    public final RelativeLayout bannerLayout;
    public MaxAdView adView;

    public AdMaxBanner(Activity activity, String adUnitId, FrameLayout container) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
        this.bannerLayout = new RelativeLayout(activity);
    }

    /** Sends a banner event, tagged with the Max mediation and the banner format. */
    public void report(String event, AdEvents.Params params) {
        params.provider = "Max";
        params.typeName = AdFormat.BANNER.typeName;
        params.typeId = AdFormat.BANNER.typeId;
        EventLogger.logEvent(event, params.build().toBundle());
    }
}
