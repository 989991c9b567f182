/*
 * Reports each paid interstitial impression as an "adRevenue" event through the owner's report
 * method and passes the revenue to RevenueTracker.logRevenue. It also keeps a running revenue
 * total per ad unit in shared preferences, stored as a string under the key "revenue_" followed by
 * the ad unit id.
 */
package ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import revenue.RevenueTracker;
import tracking.AdEvents;

public class InterstitialRevenueListener implements MaxAdRevenueListener {
    public final InterstitialAd owner;

    public InterstitialRevenueListener(InterstitialAd interstitialAd) {
        this.owner = interstitialAd;
    }

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public void onAdRevenuePaid(MaxAd ad) {
        InterstitialAd interstitialAd = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        params.revenue = ad.getRevenue();
        interstitialAd.report("adRevenue", params);
        RevenueTracker.logRevenue(ad.getRevenue());

        String adUnitId = owner.adUnitId;
        Double revenue = ad.getRevenue();
        //Lấy tổng với ad mới kia
        double totalRevenue = Double.valueOf(SdkCore.getPreferences().getString("revenue_" + adUnitId, "0"));
        // For example, a stored "0.002" plus a revenue of 0.0015 gives 0.0035, which is written
        // back as the string "0.0035".
        double newTotal = revenue + totalRevenue;
        // The total is read through SdkCore.getPreferences() but written through
        // RevenueTracker.preferences, and apply saves it asynchronously.
        RevenueTracker.preferences.edit().putString("revenue_" + adUnitId, "" + newTotal).apply();
    }
}
