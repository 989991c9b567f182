/*
 * Wraps one AppLovin MAX interstitial ad unit for an activity. load checks AdTracker.canLoad and
 * the shared SDK instance, reports an "adLoad" event, creates the MaxInterstitialAd once, and
 * installs a fresh InterstitialAdListener timed from this load before requesting an ad. The
 * listeners call back into report and read or write the public fields here: revenue on fill,
 * loadListener on load results, and callback on close. Every event goes through report, which
 * stamps the provider and the format's type name and id before logging.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.mediation.ads.MaxInterstitialAd;

import adapi.FullscreenAd;
import analytics.EventLogger;
import tracking.AdEvents;
import tracking.AdTracker;

public class InterstitialAd implements FullscreenAd {

    /**
     * Format code converted by AdFormat.fromValue in report; it decides the typeName and typeId
     * attached to every event.
     */
    public int adFormat;

    public Activity activity;
    public String adUnitId;
    public int loadingLayoutId;

    /**
     * Replaced on every call to load, including load(null) after the ad closes, so only the most
     * recent caller hears the load result.
     */
    public FullscreenAd.LoadListener loadListener;
    /**
     * Told true when the ad is hidden and false when it fails to display; nothing in this class
     * assigns it.
     */
    public FullscreenAd.CloseListener callback;
    /**
     * Revenue of the most recently filled ad, written by InterstitialAdListener.onAdLoaded.
     */
    public double revenue;

    public MaxInterstitialAd interstitialAd;


    /**
     * Dismissed by DispatchRunnable kind 0 right after showAd is called.
     */
    public Dialog loadingDialog;



    public InterstitialAd(Activity activity, String adUnitId, int loadingLayoutId, int adFormat) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.loadingLayoutId = loadingLayoutId;
        this.adFormat = adFormat;
    }

    /**
     * False before the first load, since interstitialAd stays null until then.
     */
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void load(FullscreenAd.LoadListener loadListener) {
        this.loadListener = loadListener;
        // When AdTracker refuses the unit or the SDK is not initialised, the listener is told
        // false at once and no "adLoad" event is logged.
        if(!AdTracker.canLoad(this.adUnitId)||AppLovinHolder.sdk==null){
            if (this.loadListener != null) {
                this.loadListener.onLoaded(false);
            }
            return;
        }

        AdEvents.Params params = new AdEvents.Params();
        params.networkName = null;
        params.extra = null;
        params.placement = null;
        params.errorCode = 0;
        params.adUnitId = this.adUnitId;
        // loadTimestamp is in seconds, while statTime below stays in milliseconds, because the
        // listener subtracts it from currentTimeMillis.
        params.loadTimestamp = System.currentTimeMillis()/1000L;
        this.report("adLoad", params);
        long statTime = System.currentTimeMillis();

        // The ad object and its revenue listener are made only on the first load. The load
        // listener is set on every load, so each fill is timed from its own load's start.
        if(interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(this.adUnitId, AppLovinHolder.sdk, this.activity);
            interstitialAd.setRevenueListener(new InterstitialRevenueListener(this));
        }
        interstitialAd.setListener(new InterstitialAdListener(this, statTime));

        interstitialAd.loadAd();
    }

    /**
     * Every event gets provider "Max" plus a type name and id derived from adFormat.
     */
    public final void report(String type, AdEvents.Params params) {
        // report overwrites provider and type fields on the caller's params object, so any values
        // set there earlier are lost.
        params.provider = "Max";
        AdFormat format = AdFormat.fromValue(adFormat);
        params.typeName = format.typeName;
        params.typeId = format.typeId;
        EventLogger.logEvent(type, params.build().toBundle());
    }
}
