package ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.event.sdk.utils.EventHelper;

import analytics.EventLogger;
import app.billing.BillingHolder;
import app.mirror.XssFlagStore;
import helper.AdConsentClient;
import revenue.RevenueTracker;
import session.LifecycleMonitor;

/**
 * The ad SDK core: the settings the app hands it, its preferences, and its start, which sets up
 * the MAX SDK and the event tracker.
 */
public class SdkCore {
    public static Application application;
    public static ConfigKeys config;
    public static AdService service;
    public static AdConsentClient consentProvider;
    /** Where the ad events (and revenue totals) go once the core has started. */
    public static Tracker tracker;
    public static final State state = new State();

    public static class State {
        /** How many times the MAX SDK was set up: 0 until start has run. */
        public int readyCount;
    }

    public interface Tracker {
        void track(String event, Bundle properties);
    }

    public static SharedPreferences getPreferences() {
        return application.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Starts the core once: MAX SDK, event tracker, revenue store, session tracking, and the
     * subscription check whose result ("xss") turns ads off for subscribers.
     */
    public static synchronized void start(Context context) {
        if (state.readyCount > 0) {
            return;
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        sdk.initializeSdk(new NoOpSdkInitListener());
        AppLovinHolder.sdk = sdk;
        RevenueTracker.preferences = getPreferences();
        tracker = EventHelper::logEvent;
        EventLogger.initialized.set(true);
        application.registerActivityLifecycleCallbacks(new LifecycleMonitor());
        state.readyCount++;
        BillingHolder.init(context, new XssFlagStore());
    }
}
