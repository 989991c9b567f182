package ads;

import adapi.NativeAd;
import tracking.AdEvents;
import tracking.AdTracker;
import analytics.EventLogger;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.util.Arrays;

/**
 * Holds one MAX native ad at a time and renders it into a container. Each show drops the ad and
 * starts loading the next one.
 */
public class NativeAdController implements NativeAd {

    public NativeAd.LoadListener listener;
    public String adUnitId;
    public int layoutId;
    public Activity activity;
    public double revenue;
    public String label;

    public int adFormat;

    public MaxAd ad;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxNativeAdView nativeAdView;

    public FrameLayout container;

    public NativeAd.ShowListener adShowListener;


    public  NativeAdController(Activity activity, String adUnitId, int adFormat) {
        this.activity = activity;

        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public void loadAd(NativeAd.LoadListener listener) {

        this.listener = listener;

        // When the unit is over its limit or the SDK is unset, no load event is logged and the
        // listener hears false at once.
        if(!AdTracker.canLoad(adUnitId) || AppLovinHolder.sdk == null) {
            if (this.listener != null) { this.listener.onLoaded(false); }
            return;
        }

        AdEvents.Params event = new AdEvents.Params();
        event.errorMessage = null;
        event.extra = null;
        event.placement = null;
        event.errorCode = 0;
        event.adUnitId = adUnitId;
        // Whole seconds: 12345 ms becomes 12.
        event.loadTimestamp = System.currentTimeMillis() / 1000L;

        trackEvent("adLoad", event);

        long loadStartTime = System.currentTimeMillis();

        // The loader and its revenue listener are made only on the first call. NativeAdListener is
        // set on every load, so each fill is timed from its own load's start.
        if (nativeAdLoader == null) {
            nativeAdLoader = new MaxNativeAdLoader(adUnitId, AppLovinHolder.sdk, activity);
            nativeAdLoader.setRevenueListener(new NativeRevenueListener(this));
        }
        nativeAdLoader.setNativeAdListener(new NativeAdListener(this, loadStartTime));

        // nativeAdView is null until the first show. After that, the last rendered view is passed
        // back to the loader.
        nativeAdLoader.loadAd(nativeAdView);
    }

    public final void showAd(String placement, FrameLayout container) {

        // A repeat show into the same container returns right away: no show callback, no recorded
        // show and no reload.
        if (this.container == container){

            return;
        }

        // The steps after this block run even without a loaded ad: the show listener hears whether
        // an ad was there, and a reload starts.
        if (ad != null && nativeAdLoader != null) {

            // layoutId is never set in this class, so it must be assigned from outside before
            // showing.
            MaxNativeAdViewBinder adViewBinder = new MaxNativeAdViewBinder.Builder(layoutId)
                    .setTitleTextViewId(2131362689)
                    .setBodyTextViewId(2131361968)
                    .setAdvertiserTextViewId(2131361883)
                    .setIconImageViewId(2131362129)
                    .setMediaContentViewGroupId(2131362402)
                    .setOptionsContentViewGroupId(2131361874)
                    .setCallToActionButtonId(2131362032)
                    .build();

            nativeAdView = new MaxNativeAdView(adViewBinder, activity);

            nativeAdLoader.setPlacement(placement);
            nativeAdLoader.render(nativeAdView, ad);

            if (nativeAdView != null) {

                // The view is attached, and adShow logged, only when the view has no parent yet.
                if (nativeAdView.getParent() == null) {

                    if (container.getVisibility() == View.GONE) {

                        container.setVisibility(View.VISIBLE);
                    }

                    // The container ends up holding only this ad view.
                    container.removeAllViews();
                    container.addView(nativeAdView, new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, Gravity.CENTER));

                    AdEvents.Params event = new AdEvents.Params();
                    event.errorMessage = null;
                    event.extra = null;
                    event.placement = placement;
                    event.attempt = 0;
                    event.adUnitId = adUnitId;
                    trackEvent("adShow", event);
                }
            }

            String networkName = ad.getNetworkName();

            // Ads served through AdMob get a network keyword; any other network clears the targeting data
            if(networkName.toLowerCase().contains("admob")) {
                AppLovinHolder.sdk.getTargetingData().setKeywords(Arrays.asList(new String[]{"network:admob"}));
            } else {
                AppLovinHolder.sdk.getTargetingData().clearAll();
            }

            // This counts toward the AdTracker check in loadAd, even when the view was not attached
            // above.
            AdTracker.recordShow(adUnitId);

            // Remembered so that a later show into this same container returns early.
            this.container = container;
        }

        if (adShowListener != null) { adShowListener.onResult(ad != null); }

        // The ad is used once. loadAd(null) also clears the load listener, so the refill reports
        // to no one.
        ad = null;
        loadAd(null);
    }

    public final void trackEvent(String adEvent, AdEvents.Params event) {

        // Every event is tagged with the Max mediation and a format code and name derived from
        // adFormat.
        event.provider = "Max";
        AdFormat format = AdFormat.fromValue(adFormat);
        event.typeName = format.typeName;
        event.typeId = format.typeId;
        EventLogger.logEvent(adEvent, event.build().toBundle());
    }
}
