/*
 * Routes clicks on main-screen cards for MainActivity, with the action fixed at construction
 * picking the branch. Action 0 logs the click and the ad scene, lazily creates and preloads the
 * interstitial placement held statically in InterstitialAdHolder, then shows it with a
 * MusicCardListener wrapped in DelegatingCallback; 1 logs the click and opens DeviceActivity; any
 * other value shows the rating prompt.
 */
package ui.home.click;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltetec.screenmirroring.ui.device.DeviceActivity;
import com.meltetec.screenmirroring.ui.main.MainActivity;

import app.sort.AdPlacement;
import adapters.CallbackAdapter;
import adapters.DelegatingCallback;
import adapters.InterstitialAdHolder;
import adapters.SilentBooleanHandler;
import rating.RatingPrompt;
import analytics.Analytics;

public final class DeviceCardClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 and 1 have their own cases, and every other value, negatives
     * included, reaches the default.
     */
    public final int action;
    public final MainActivity activity;

    public DeviceCardClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                Bundle sourceBundle = new Bundle();
                sourceBundle.putString("from_source", "cast");
                Analytics.logEvent("MainPageSMClick", sourceBundle);
                MusicCardListener listener = new MusicCardListener(mainActivity);
                Bundle sceneBundle = new Bundle();
                sceneBundle.putString("scene", "inter_main_file");
                Analytics.logEvent("InterADTrigger", sceneBundle);
                // Create and preload the interstitial on first use
                if (InterstitialAdHolder.adManager == null) {
                    SilentBooleanHandler onLoaded = SilentBooleanHandler.INSTANCE;
                    // Re-checks the field before creating it; once it is set, later clicks from
                    // any listener sharing InterstitialAdHolder skip both creation and preload.
                    if (InterstitialAdHolder.adManager == null) {
                        InterstitialAdHolder.adManager = new AdPlacement("inter", 2131558481);
                    }
                    AdPlacement loading = InterstitialAdHolder.adManager;
                    if (loading != null) {
                        // Preload happens only on the click that created the placement, reporting
                        // its outcome to SilentBooleanHandler through CallbackAdapter.
                        loading.preload(mainActivity, new CallbackAdapter(onLoaded));
                    }
                }
                // The MusicCardListener is reached only through the adapter passed to show; it
                // is not called directly here. Keep the show scene equal to the logged
                // InterADTrigger scene.
                AdPlacement controller = InterstitialAdHolder.adManager;
                if (controller != null) {
                    controller.show(mainActivity, "inter_main_file", Boolean.TRUE, new DelegatingCallback(listener, 0));
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                Bundle castBundle = new Bundle();
                castBundle.putString("from_source", "cast");
                Analytics.logEvent("MainPageSMClick", castBundle);
                // MainPageSMClick carries from_source cast for both action 0 and action 1; only
                // action 0 also logs InterADTrigger. This branch passes cast_type 2 as an extra.
                mainActivity2.startActivity(new Intent(mainActivity2, DeviceActivity.class).putExtra("cast_type", 2));
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                RatingPrompt.show(mainActivity3, true);
                return;
        }
    }
}
