/*
 * Handles clicks on media cards for MainActivity, with the action set at construction choosing a
 * branch. Actions 0 and 1 each log a click and an ad scene, lazily create and preload the shared
 * interstitial in InterstitialAdHolder, then show it with FileCardListener or SelectTvListener
 * wrapped in DelegatingCallback; 2 opens MediaListActivity with media_type 1; any other value
 * opens the privacy policy URL with an ACTION_VIEW intent.
 */
package ui.home.click;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.meltetec.screenmirroring.ui.main.MainActivity;
import com.meltetec.screenmirroring.ui.media.MediaListActivity;

import app.sort.AdPlacement;
import adapters.CallbackAdapter;
import adapters.DelegatingCallback;
import adapters.InterstitialAdHolder;
import adapters.SilentBooleanHandler;
import analytics.Analytics;

public final class MediaCardClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MediaCardClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MainActivity mainActivity = this.activity;
                Bundle sourceBundle = new Bundle();
                sourceBundle.putString("from_source", "cast");
                Analytics.logEvent("MainPageSMClick", sourceBundle);
                FileCardListener listener = new FileCardListener(mainActivity);
                Bundle sceneBundle = new Bundle();
                sceneBundle.putString("scene", "inter_main_file");
                Analytics.logEvent("InterADTrigger", sceneBundle);
                // Create and preload the interstitial on first use
                if (InterstitialAdHolder.adManager == null) {
                    SilentBooleanHandler onLoaded = SilentBooleanHandler.INSTANCE;
                    if (InterstitialAdHolder.adManager == null) {
                        InterstitialAdHolder.adManager = new AdPlacement("inter", 2131558481);
                    }
                    AdPlacement loading = InterstitialAdHolder.adManager;
                    if (loading != null) {
                        loading.preload(mainActivity, new CallbackAdapter(onLoaded));
                    }
                }
                AdPlacement controller = InterstitialAdHolder.adManager;
                if (controller != null) {
                    // The FileCardListener is reached only through the DelegatingCallback given to
                    // show and is never called directly here.
                    controller.show(mainActivity, "inter_main_file", Boolean.TRUE, new DelegatingCallback(listener, 0));
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                Bundle sourceBundle2 = new Bundle();
                // Unlike action 0, this path tags from_source as screen and uses the
                // inter_main_selecttv scene, so both events set it apart from the file card.
                sourceBundle2.putString("from_source", "screen");
                Analytics.logEvent("MainPageSMClick", sourceBundle2);
                SelectTvListener listener2 = new SelectTvListener(mainActivity2);
                Bundle sceneBundle2 = new Bundle();
                sceneBundle2.putString("scene", "inter_main_selecttv");
                Analytics.logEvent("InterADTrigger", sceneBundle2);
                if (InterstitialAdHolder.adManager == null) {
                    SilentBooleanHandler onLoaded2 = SilentBooleanHandler.INSTANCE;
                    if (InterstitialAdHolder.adManager == null) {
                        InterstitialAdHolder.adManager = new AdPlacement("inter", 2131558481);
                    }
                    AdPlacement loading2 = InterstitialAdHolder.adManager;
                    if (loading2 != null) {
                        loading2.preload(mainActivity2, new CallbackAdapter(onLoaded2));
                    }
                }
                AdPlacement controller2 = InterstitialAdHolder.adManager;
                if (controller2 != null) {
                    // The scene passed to show is kept equal to the scene logged as InterADTrigger
                    // above.
                    controller2.show(mainActivity2, "inter_main_selecttv", Boolean.TRUE, new DelegatingCallback(listener2, 0));
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                // media_type 1 is passed as an extra; this branch logs no analytics and shows no
                // ad.
                mainActivity3.startActivity(new Intent(mainActivity3, MediaListActivity.class).putExtra("media_type", 1));
                return;
            default:
                MainActivity mainActivity4 = this.activity;
                // Opens the fixed https policy page through whatever app handles ACTION_VIEW for
                // that URI.
                mainActivity4.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://policy.example/privacy-policy")));
                return;
        }
    }
}
