/*
 * Handles clicks on home cards for MainActivity, with the constructor's action picking one of
 * three branches. Action 0 logs the cast click and the file ad scene, lazily creates and preloads
 * the shared interstitial in InterstitialAdHolder, then shows it with a VideoCardListener wrapped
 * in DelegatingCallback; 1 opens HelpOneActivity; any other value opens PlayListActivity with no
 * extras or analytics.
 */
package ui.home.click;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltetec.screenmirroring.ui.help.HelpOneActivity;
import com.meltetec.screenmirroring.ui.main.MainActivity;
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity;

import app.sort.AdPlacement;
import adapters.CallbackAdapter;
import adapters.DelegatingCallback;
import adapters.InterstitialAdHolder;
import adapters.SilentBooleanHandler;
import analytics.Analytics;

public final class HomeCardClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public HomeCardClickListener(MainActivity activity, int action) {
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
                VideoCardListener listener = new VideoCardListener(mainActivity);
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
                    // The scene name inter_main_file is also shown from other card listeners, so
                    // on its own it does not identify this card.
                    controller.show(mainActivity, "inter_main_file", Boolean.TRUE, new DelegatingCallback(listener, 0));
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                // Passes form 2 as an extra to HelpOneActivity, with no analytics event on this
                // path.
                mainActivity2.startActivity(new Intent(mainActivity2, HelpOneActivity.class).putExtra("form", 2));
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.startActivity(new Intent(mainActivity3, PlayListActivity.class));
                return;
        }
    }
}
