/*
 * Reports each paid impression of a banner as an "adRevenue" event through the banner's report
 * method, carrying the network, placement and revenue value, and also passes the revenue to
 * RevenueTracker.logRevenue.
 */
package ads;

import androidx.annotation.NonNull;

import com.ad.sdk.adapter.max.AdMaxBanner;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import revenue.RevenueTracker;
import tracking.AdEvents;

public class BannerRevenueListener implements MaxAdRevenueListener {
    public final AdMaxBanner banner;

    public BannerRevenueListener(AdMaxBanner adMaxBanner) {
        this.banner = adMaxBanner;
    }

    @Override
    public void onAdRevenuePaid(@NonNull MaxAd ad) {
        AdMaxBanner adMaxBanner = this.banner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.attempt = 0;
        params.adUnitId = this.banner.adUnitId;
        // getRevenue is read twice, once for the event and once for RevenueTracker, so both
        // receive the same value for this impression.
        params.revenue = ad.getRevenue();
        adMaxBanner.report("adRevenue", params);
        RevenueTracker.logRevenue(ad.getRevenue());
    }

}
