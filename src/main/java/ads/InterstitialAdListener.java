/*
 * Receives AppLovin MAX callbacks for one load of an InterstitialAd. It reports fill, load
 * failure, show, click and display-failure events through the owner's report method and passes
 * results to the owner's listeners. On fill it stores the ad's revenue and tells loadListener
 * true, and on failure it tells loadListener false. On hide it tells the close callback true and
 * starts the next load at once; a display failure tells it false with no reload. The network name
 * shown also sets or clears the SDK's targeting keywords.
 */
package ads;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Arrays;

import tracking.AdEvents;
import tracking.AdTracker;

public class InterstitialAdListener implements MaxAdListener {
    public final InterstitialAd owner;
    public final long loadTime;

    public InterstitialAdListener(InterstitialAd interstitialAd, long loadTime) {
        this.owner = interstitialAd;
        this.loadTime = loadTime;
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoaded(@NonNull MaxAd ad) {
        // Kept on the owner so callers can read the filled ad's revenue before it is shown.
        this.owner.revenue = ad.getRevenue();
        InterstitialAd interstitialAd = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = null;
        // Seconds since this listener's own load began, truncated; a fill 2,900 ms after loadTime
        // reports 2.
        params.fillDuration = (System.currentTimeMillis() - this.loadTime)/1000L;
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        interstitialAd.report("adFill", params);

        if (owner.loadListener != null) {
            owner.loadListener.onLoaded(true);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        InterstitialAd interstitialAd = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = null;
        params.errorCode = error.getCode();
        params.errorMessage = error.getMessage();
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        interstitialAd.report("adLoadFailed", params);

        if (owner.loadListener != null) {
            owner.loadListener.onLoaded(false);
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayed(@NonNull MaxAd ad) {
        // The check is case-insensitive. After an AdMob display the SDK's targeting data carries
        // the keyword "network:admob"; after any other network, all targeting data is cleared, so
        // the setting applies to later requests.
        if (ad.getNetworkName().toLowerCase().contains("admob")) {
            AppLovinHolder.sdk.getTargetingData().setKeywords(Arrays.asList("network:admob"));
        } else {
            AppLovinHolder.sdk.getTargetingData().clearAll();
        }
        InterstitialAd interstitialAd = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.attempt = 0;
        params.adUnitId = this.owner.adUnitId;
        interstitialAd.report("adShow", params);
        AdTracker.recordShow(this.owner.adUnitId);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdHidden(@NonNull MaxAd ad) {
        // The close callback runs before the reload, so the caller learns of the close before any
        // new load activity.
        if (this.owner.callback != null) {
            this.owner.callback.onClose(true);
        }
        // Reloading with a null listener replaces the caller's loadListener, so the result of this
        // automatic reload reaches no one.
        this.owner.load(null);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdClicked(@NonNull MaxAd ad) {
        InterstitialAd interstitialAd = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.adUnitId = this.owner.adUnitId;
        interstitialAd.report("adClick", params);
        AdTracker.recordClick(this.owner.adUnitId);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        InterstitialAd interstitialAd = this.owner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = ad.getPlacement();
        params.errorCode = error.getCode();
        params.errorMessage = error.getMessage();
        params.adUnitId = this.owner.adUnitId;
        interstitialAd.report("adShowFailed", params);
        // A failed display reports false to the close callback but, unlike onAdHidden, starts no
        // reload.
        if (this.owner.callback != null) {
            this.owner.callback.onClose(false);
        }
    }
}
