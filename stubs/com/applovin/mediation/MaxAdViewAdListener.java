// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which this build does not ship:
// only the members the app calls; no ad is ever loaded and no network is used.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
