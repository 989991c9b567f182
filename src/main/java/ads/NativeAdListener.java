/*
 * Receives AppLovin MAX native ad callbacks for one load started by a NativeAdController. It
 * reports fill, load failure and click events through the controller's trackEvent, and tells the
 * controller's listener whether the load succeeded. On fill it stores the revenue, destroys the ad
 * the controller was holding and keeps the new one in its place. Each listener carries its own
 * loadTime, so the fill duration is measured from the load that created it.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import logging.DebugLog;
import tracking.AdEvents;
import tracking.AdTracker;

public class NativeAdListener extends MaxNativeAdListener {
    public final NativeAdController owner;
    public final long loadTime;

    public NativeAdListener(NativeAdController nativeAdController, long loadTime) {
        this.owner = nativeAdController;
        this.loadTime = loadTime;
    }

    @Override
    public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
        super.onNativeAdLoaded(nativeAdView, ad);
        this.owner.revenue = ad.getRevenue();
        DebugLog.log("loadMax onNativeAdLoaded");
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = null;
        // Whole seconds between the load start and this fill, truncated toward zero.
        params.fillDuration = (System.currentTimeMillis() - this.loadTime)/1000L;
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        this.owner.trackEvent("adFill", params);

        // The previous ad is destroyed before the controller's ad field is replaced; on the first
        // fill that field may still hold nothing.
        if (this.owner.nativeAdLoader != null) {
            this.owner.nativeAdLoader.destroy(this.owner.ad);
        }
        this.owner.ad = ad;

        if (this.owner.listener != null) {
            this.owner.listener.onLoaded(true);
        }
    }

    @Override
    public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        super.onNativeAdLoadFailed(adUnitId, error);
        DebugLog.log("loadMax onNativeAdLoadFail " + error.getMessage());
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = null;
        params.errorCode = error.getCode();
        params.errorMessage = error.getMessage();
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        this.owner.trackEvent("adLoadFailed", params);
        // The listener is told false only after the failure event has been reported.
        if (this.owner.listener != null) {
            this.owner.listener.onLoaded(false);
        }
    }

    /**
     * Clicks are reported and counted in AdTracker. This listener handles no show event, so
     * AdTracker.recordShow is not called for native ads here.
     */
    @Override
    public void onNativeAdClicked(@NonNull MaxAd ad) {
        super.onNativeAdClicked(ad);
        NativeAdController adController = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.adUnitId = this.owner.adUnitId;
        adController.trackEvent("adClick", params);
        AdTracker.recordClick(this.owner.adUnitId);
    }

}
