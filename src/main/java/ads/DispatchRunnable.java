/*
 * Runs one of several deferred actions, chosen by the kind passed at construction, on the target
 * and argument it holds. Kind 0 shows an interstitial and then dismisses its loading dialog. Kind
 * 1 attaches click listeners to the navigation drawer's items. Kind 5 records a screen change for
 * a LifecycleMonitor and starts, keeps or restarts its session depending on how long it has been
 * since the last event. Any other kind returns without doing anything.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltetec.screenmirroring.R;
import com.meltetec.screenmirroring.ui.main.MainActivity;
import com.event.sdk.model.ScreenInfo;
import com.event.sdk.model.SessionInfo;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;
import java.util.UUID;

import ui.home.click.DeviceCardClickListener;
import ui.home.click.DrawerClickListener;
import ui.home.click.HomeCardClickListener;
import ui.home.click.MediaCardClickListener;
import session.LifecycleMonitor;
import session.SessionTracker;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the switch branch in run; the meaning of target and argument depends on it.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object argument;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        String adUnitId;
        switch (this.kind) {
            case 0:
                // Kind 0 expects target to be an InterstitialAd and argument to be a
                // TaskResultCallback. The ad that is shown comes from the callback's taskSource,
                // while the loading dialog that is dismissed belongs to target.
                InterstitialAd interstitialAd = (InterstitialAd) this.target;
                Object resultHandler = this.argument;
                Objects.requireNonNull(interstitialAd);
                TaskResultCallback callback = (TaskResultCallback) resultHandler;
                InterstitialAd ad = (InterstitialAd) callback.taskSource;
                adUnitId = (String) callback.value;
                // showAd receives the placement string carried in the callback's value; this
                // assumes the MaxInterstitialAd was already created by load, because otherwise
                // interstitialAd is null here.
                ad.interstitialAd.showAd(adUnitId);
                // The dialog is dismissed only if it is still showing, and any exception from
                // dismissing, for example after its window is gone, is printed and ignored, so the
                // show has already happened either way.
                try {
                    Dialog dialog = interstitialAd.loadingDialog;
                    if (dialog != null && dialog.isShowing()) {
                        interstitialAd.loadingDialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                // Kind 1 expects a NavigationView and the MainActivity that owns it. Each drawer
                // item is null-checked, so a layout without one of these ids simply gets no
                // listener for it.
                NavigationView navigationView = (NavigationView) this.target;
                MainActivity mainActivity = (MainActivity) this.argument;
                int defaultValue = MainActivity.DEFAULT_VALUE;

                Objects.requireNonNull(navigationView, "$this_run");
                Objects.requireNonNull(mainActivity, "this$0");

                ImageView tvMenu = (ImageView) navigationView.findViewById(R.id.tv_menu);
                if (tvMenu != null) {
                    // The integer passed to each click listener selects its behaviour: menu and
                    // nav_roop share DrawerClickListener with 2 and 3, and the two media cards
                    // share MediaCardClickListener the same way.
                    tvMenu.setOnClickListener(new DrawerClickListener(mainActivity, 2));
                }

                LinearLayout mediaCard = (LinearLayout) navigationView.findViewById(R.id.media_card);
                if (mediaCard != null) {
                    mediaCard.setOnClickListener(new MediaCardClickListener(mainActivity, 2));
                }

                LinearLayout homeCard = (LinearLayout) navigationView.findViewById(R.id.home_card);
                if (homeCard != null) {
                    homeCard.setOnClickListener(new HomeCardClickListener(mainActivity, 2));
                }

                LinearLayout deviceCard = (LinearLayout) navigationView.findViewById(R.id.device_card);
                if (deviceCard != null) {
                    deviceCard.setOnClickListener(new DeviceCardClickListener(mainActivity, 2));
                }

                LinearLayout navRoop = (LinearLayout) navigationView.findViewById(R.id.nav_roop);
                if (navRoop != null) {
                    navRoop.setOnClickListener(new DrawerClickListener(mainActivity, 3));
                }

                LinearLayout mediaCard2 = (LinearLayout) navigationView.findViewById(R.id.media_card2);
                if (mediaCard2 != null) {
                    mediaCard2.setOnClickListener(new MediaCardClickListener(mainActivity, 3));
                }
                return;
            case 5:
                // Kind 5 expects a LifecycleMonitor and the Activity that just came to the front.
                // It builds a fresh ScreenInfo from the activity's class name, title and intent
                // URI, using an empty string when the intent has no data.
                LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) this.target;
                Activity activity = (Activity) this.argument;
                Objects.requireNonNull(lifecycleMonitor);
                String className = activity.getClass().getSimpleName();
                String title = activity.getTitle().toString();
                Uri data = activity.getIntent().getData();
                String uri = data != null ? data.toString() : "";

                // The first screen has no predecessor. Later screens copy the id, name and title
                // of the screen they replace into the pre fields, so every ScreenInfo links back
                // to the one before it.
                if (lifecycleMonitor.currentScreen == null) {
                    lifecycleMonitor.currentScreen = new ScreenInfo();
                    lifecycleMonitor.currentScreen.setName(className);
                    lifecycleMonitor.currentScreen.setTitle(title);
                    lifecycleMonitor.currentScreen.setUri(uri);
                } else {
                    UUID id = lifecycleMonitor.currentScreen.getId();
                    String name = lifecycleMonitor.currentScreen.getName();
                    String preTitle = lifecycleMonitor.currentScreen.getTitle();
                    lifecycleMonitor.currentScreen = new ScreenInfo();
                    lifecycleMonitor.currentScreen.setName(className);
                    lifecycleMonitor.currentScreen.setTitle(title);
                    lifecycleMonitor.currentScreen.setUri(uri);
                    lifecycleMonitor.currentScreen.setPreId(id);
                    lifecycleMonitor.currentScreen.setPreName(name);
                    lifecycleMonitor.currentScreen.setPreTitle(preTitle);
                }

                long now = System.currentTimeMillis();
                // With no session yet, a new one is started and marked as not resumed from
                // background. The null fallbacks passed to startSession cannot be taken here,
                // because currentSession was assigned just before.
                if (lifecycleMonitor.currentSession == null) {
                    lifecycleMonitor.currentSession = new SessionInfo();
                    lifecycleMonitor.currentSession.setResumeFromBackground(Boolean.FALSE);
                    SessionTracker startTracker = SessionTracker.getInstance();
                    SessionInfo sessionInfo = lifecycleMonitor.currentSession != null ? lifecycleMonitor.currentSession : new SessionInfo();
                    ScreenInfo screenInfo = lifecycleMonitor.currentScreen != null ? lifecycleMonitor.currentScreen : new ScreenInfo();
                    startTracker.startSession(sessionInfo, screenInfo);
                } else if (lifecycleMonitor.currentSession.getSessionLastEventTime().longValue() != 0) {
                    long lastEventTime = lifecycleMonitor.currentSession.getSessionLastEventTime() != null ? lifecycleMonitor.currentSession.getSessionLastEventTime() : 0;
                    // A gap of more than a minute since the last event ends the session and starts a new one
                    if (now - lastEventTime > 60000) {
                        SessionTracker endTracker = SessionTracker.getInstance();
                        SessionInfo sessionInfo2 = lifecycleMonitor.currentSession != null ? lifecycleMonitor.currentSession : new SessionInfo();
                        ScreenInfo screenInfo2 = lifecycleMonitor.currentScreen != null ? lifecycleMonitor.currentScreen : new ScreenInfo();
                        endTracker.endSession(sessionInfo2, screenInfo2);
                        lifecycleMonitor.currentSession = new SessionInfo();
                        lifecycleMonitor.currentSession.setResumeFromBackground(Boolean.TRUE);
                        SessionTracker resumeTracker = SessionTracker.getInstance();
                        SessionInfo sessionInfo3 = lifecycleMonitor.currentSession != null ? lifecycleMonitor.currentSession : new SessionInfo();
                        ScreenInfo screenInfo3 = lifecycleMonitor.currentScreen != null ? lifecycleMonitor.currentScreen : new ScreenInfo();
                        resumeTracker.startSession(sessionInfo3, screenInfo3);
                    }
                }
                // Reached on every kind 5 path, so each screen change stamps the current or newly
                // started session with now and saves it to disk.
                lifecycleMonitor.currentSession.setSessionLastEventTime(now);
                lifecycleMonitor.currentSession.writeSessionToDisk();
                return;
        }
    }
}
