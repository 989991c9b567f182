/*
 * Handles AppLovin MAX banner callbacks for one AdMaxBanner. It reports fill, load failure, show
 * and click events through the banner's own report method, and it keeps the banner's container in
 * step with the ad's state. On fill the container is made visible, cleared and given bannerLayout.
 * On load failure the container is hidden, and on hide bannerLayout is detached from whatever
 * parent holds it. Show and click are also counted in AdTracker under the banner's adUnitId, while
 * expand, collapse and display failure do nothing.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ad.sdk.adapter.max.AdMaxBanner;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.Objects;

import tracking.AdEvents;
import tracking.AdTracker;

public class BannerAdListener implements MaxAdViewAdListener {
    public final AdMaxBanner banner;
    /**
     * Wall-clock milliseconds taken when the load started; onAdLoaded measures the fill time from
     * this value.
     */
    public final long loadTime;
    /**
     * Placement given by the caller, used only for load-failure events, because that callback has
     * no MaxAd to read a placement from.
     */
    public final String placement;

    public BannerAdListener(AdMaxBanner adMaxBanner, long statTime, String str) {
        this.banner = adMaxBanner;
        this.loadTime = statTime;
        this.placement = str;
    }

    /**
     * Expand and collapse are acknowledged but change no state and report nothing.
     */
    @Override // com.applovin.mediation.MaxAdViewAdListener
    public void onAdExpanded(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoaded(MaxAd ad) {
        AdMaxBanner adMaxBanner = this.banner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = ad.getPlacement();
        // Fill time in whole seconds, truncated by integer division: a load at 1,000,000 ms that
        // fills at 1,004,700 ms reports 4.
        params.fillDuration = (System.currentTimeMillis() - this.loadTime)/1000L;
        params.attempt = 0;
        params.adUnitId = this.banner.adUnitId;
        adMaxBanner.report("adFill", params);
        Objects.requireNonNull(this.banner);
        FrameLayout container = this.banner.container;
        // With no container the fill is still reported, but nothing is attached to the screen.
        if (container != null) {
            if (container.getVisibility() == View.GONE || this.banner.container.getVisibility() == View.INVISIBLE) {
                this.banner.container.setVisibility(View.VISIBLE);
            }
            // Clearing first keeps repeated fills from stacking a second bannerLayout into the
            // container.
            this.banner.container.removeAllViews();
            // The banner's MaxAdView goes into bannerLayout on its first fill.
            if (this.banner.adView != null && this.banner.adView.getParent() == null) {
                // The parent check matters on refills, because addView throws if the ad view is
                // still attached to a parent.
                this.banner.bannerLayout.addView(this.banner.adView);
            }
            this.banner.container.addView(this.banner.bannerLayout);
        }
        ad.getRevenue();
        Objects.requireNonNull(this.banner);
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        // A failed load hides the whole container, so no empty slot stays on screen; the next
        // successful fill makes it visible again.
        if (this.banner.container != null) {
            this.banner.container.setVisibility(View.GONE);
        }
        AdMaxBanner adMaxBanner = this.banner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = this.placement;
        params.errorCode = error.getCode();
        params.errorMessage = error.getMessage();
        params.attempt = 0;
        params.adUnitId = this.banner.adUnitId;
        adMaxBanner.report("adLoadFailed", params);
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        // The show is counted in AdTracker before the analytics event is sent; the load gating in
        // InterstitialAd.load uses AdTracker.canLoad.
        AdTracker.recordShow(this.banner.adUnitId);
        AdMaxBanner adMaxBanner = this.banner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.attempt = 0;
        params.adUnitId = this.banner.adUnitId;
        adMaxBanner.report("adShow", params);
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        // Detaching bannerLayout from its current parent lets the next onAdLoaded add it to the
        // container again without a "child already has a parent" failure.
        RelativeLayout layout = this.banner.bannerLayout;
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) this.banner.bannerLayout.getParent()).removeView(this.banner.bannerLayout);
        }
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        AdTracker.recordClick(this.banner.adUnitId);
        AdMaxBanner adMaxBanner = this.banner;
        AdEvents.Params params = new AdEvents.Params();
        params.networkName = ad.getNetworkName();
        params.extra = null;
        params.placement = ad.getPlacement();
        params.adUnitId = this.banner.adUnitId;
        adMaxBanner.report("adClick", params);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
    }
}
