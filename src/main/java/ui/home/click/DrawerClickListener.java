/*
 * Handles drawer and menu clicks on MainActivity, with the action given at construction choosing
 * the branch. Action 0 toggles the start-side drawer while respecting its lock mode; 1 logs the
 * web entry, lazily creates and preloads the shared interstitial in InterstitialAdHolder and shows
 * it with a WebListener; 2 closes the drawer; any other value opens a share chooser with the app's
 * store link.
 */
package ui.home.click;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import com.meltetec.screenmirroring.ui.main.MainActivity;

import app.sort.AdPlacement;
import adapters.CallbackAdapter;
import adapters.DelegatingCallback;
import adapters.InterstitialAdHolder;
import adapters.SilentBooleanHandler;
import app.binding.DrawerHolder;
import analytics.Analytics;


public final class DrawerClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public DrawerClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MainActivity mainActivity = this.activity;
                // 8388611 is Gravity.START; lock mode values follow DrawerLayout: 0 unlocked, 1
                // locked closed, 2 locked open.
                int drawerLockMode = ((DrawerHolder) mainActivity.getBinding()).drawerLayout.getDrawerLockMode(8388611);
                // Opens when the drawer is hidden or locked open, unless it is locked closed;
                // otherwise closes it. Example: visible and unlocked goes to closeDrawer; hidden
                // and locked closed returns with no change; visible and locked open calls
                // openDrawer on an already open drawer.
                if (!((DrawerHolder) mainActivity.getBinding()).drawerLayout.isDrawerVisible(8388611) || drawerLockMode == 2) {
                    if (drawerLockMode != 1) {
                        ((DrawerHolder) mainActivity.getBinding()).drawerLayout.openDrawer(8388611);
                        return;
                    }
                    return;
                }
                ((DrawerHolder) mainActivity.getBinding()).drawerLayout.closeDrawer(8388611);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                Bundle sourceBundle = new Bundle();
                sourceBundle.putString("from_source", "web");
                Analytics.logEvent("MainPageSMClick", sourceBundle);
                WebListener listener = new WebListener(mainActivity2);
                Bundle sceneBundle = new Bundle();
                sceneBundle.putString("scene", "inter_main_web");
                Analytics.logEvent("InterADTrigger", sceneBundle);
                // Create and preload the interstitial on first use
                if (InterstitialAdHolder.adManager == null) {
                    SilentBooleanHandler onLoaded = SilentBooleanHandler.INSTANCE;
                    // The first click on any listener sharing InterstitialAdHolder creates and
                    // preloads the placement; later clicks only call show.
                    if (InterstitialAdHolder.adManager == null) {
                        InterstitialAdHolder.adManager = new AdPlacement("inter", 2131558481);
                    }
                    AdPlacement loading = InterstitialAdHolder.adManager;
                    if (loading != null) {
                        loading.preload(mainActivity2, new CallbackAdapter(onLoaded));
                    }
                }
                AdPlacement controller = InterstitialAdHolder.adManager;
                if (controller != null) {
                    // The scene passed to show matches the one logged as InterADTrigger above.
                    controller.show(mainActivity2, "inter_main_web", Boolean.TRUE, new DelegatingCallback(listener, 0));
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                ((DrawerHolder) mainActivity3.getBinding()).drawerLayout.closeDrawer(8388611);
                return;
            default:
                MainActivity mainActivity4 = this.activity;
                // The store link is built from the package name read at runtime rather than from a
                // fixed string.
                String stringPlus = "https://play.google.com/store/apps/details?id=" + mainActivity4.getPackageName();
                // ACTION_SEND with text/plain lets any app that accepts shared text receive the
                // link as EXTRA_TEXT.
                Intent type = new Intent("android.intent.action.SEND").setType("text/plain");
                type.putExtra("android.intent.extra.TEXT", stringPlus);
                // FLAG_ACTIVITY_NEW_TASK is needed when the launch falls back to the Application
                // context, which cannot start an activity without it.
                Intent flags = Intent.createChooser(type, "").addFlags(268435456);
                ActivityUtils.startActivity(flags);
                return;
        }
    }
}
