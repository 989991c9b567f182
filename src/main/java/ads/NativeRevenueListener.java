/*
 * Reports each paid native ad impression as an "adRevenue" event through the owning
 * NativeAdController's trackEvent, carrying network, placement and revenue, and passes the same
 * revenue to RevenueTracker.logRevenue.
 */
package ads;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import revenue.RevenueTracker;
import tracking.AdEvents;

public class NativeRevenueListener implements MaxAdRevenueListener {
    public final NativeAdController owner;

    public NativeRevenueListener(NativeAdController nativeAdController) {
        this.owner = nativeAdController;
    }

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        NativeAdController nativeAdController = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        params.revenue = ad.getRevenue();
        nativeAdController.trackEvent("adRevenue", params);
        // Unlike the interstitial revenue listener, no running per-unit total is kept in
        // preferences here.
        RevenueTracker.logRevenue(ad.getRevenue());
    }
}
