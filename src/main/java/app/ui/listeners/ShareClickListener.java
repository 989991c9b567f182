/*
 * Handles clicks for several screens through one listener. kind picks both the branch and the
 * class that owner is cast to, so a mismatched pair throws ClassCastException on click. Branches
 * open the sort dialog, run a dialog's cast or sort callback, queue the current photo for casting,
 * flip the player's orientation, leave the splash screen or close the web list. An unmatched kind,
 * such as 0, does nothing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import adapters.BannerAdHolder;
import adapters.DelegatingCallback;
import app.medialist.MediaOptionsDialog;
import app.medialist.SortOptionsDialog;
import app.mirror.MediaPlaybackController;
import app.prefs.AppPrefs;
import app.sort.AdPlacement;

import com.meltetec.screenmirroring.ui.control.ControlActivity;
import com.meltetec.screenmirroring.ui.device.DeviceActivity;
import com.meltetec.screenmirroring.ui.help.HelpOneActivity;
import com.meltetec.screenmirroring.ui.image.ImageActivity;
import com.meltetec.screenmirroring.ui.main.MainActivity;
import com.meltetec.screenmirroring.ui.media.MediaListActivity;
import com.meltetec.screenmirroring.ui.play.PlayActivity;
import com.meltetec.screenmirroring.ui.splash.SplashActivity;
import com.meltetec.screenmirroring.ui.web.WebListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One listener for several buttons. kind selects the action and the type owner is cast to.
 */
public final class ShareClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; only 1 to 7 have actions.
     */
    public final int kind;

    /**
     * The activity or dialog the button belongs to; its runtime type must match kind.
     */
    public final Object owner;

    public ShareClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // casts the photo: it goes first in the queue, then the device list or the remote
                // control opens
                ImageActivity imageActivity = (ImageActivity) owner;
                MediaPlaybackController.INSTANCE.addToPlaylist(imageActivity.getMediaInfo());
                imageActivity.getViewModel().refresh();
                // With no connected device a device must be chosen first; with one, the remote
                // control opens at once.
                if (MediaPlaybackController.connectedDevice == null) {
                    DeviceActivity.Launcher.start2(imageActivity, 1);
                } else {
                    ControlActivity.start(imageActivity);
                }
                return;
            }
            // Opens the sort dialog that the media list activity holds.
            case 2: {
                ((MediaListActivity) owner).getSortDialog().show();
                return;
            }
            case 3: {
                // The callback is optional, and when the dialog has none the click does nothing.
                Function0<Unit> onCastClick = ((MediaOptionsDialog) owner).getOnCastClick();
                if (onCastClick != null) {
                    onCastClick.invoke();
                }
                return;
            }
            case 4: {
                // the ascending sort button
                SortOptionsDialog dialog = (SortOptionsDialog) owner;
                Function1<Integer, Unit> onAscendingSort = dialog.getOnAscendingSort();
                if (onAscendingSort != null) {
                    // The sort option currently checked in the dialog, its selected index, is
                    // handed to the callback.
                    onAscendingSort.invoke(dialog.getSelectedIndex());
                }
                return;
            }
            case 5: {
                // full screen: turns the player between landscape and portrait
                PlayActivity playActivity = (PlayActivity) owner;
                // Any orientation other than landscape, including undefined or square, counts as
                // portrait and switches to sensor landscape, which may follow either landscape
                // rotation.
                boolean portrait = playActivity.getResources().getConfiguration().orientation
                        != Configuration.ORIENTATION_LANDSCAPE;
                playActivity.setRequestedOrientation(portrait
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            case 6: {
                // the splash screen's start button: the "inter_open" interstitial is shown first;
                // when it closes (or there is none) the help tour opens on the first launch, the
                // home screen on later ones
                SplashActivity splashActivity = (SplashActivity) owner;
                // goOn ignores whether an ad was shown. It reads the first-launch flag when it
                // runs, not when the listener is built, then finishes the splash so back does not
                // return to it.
                Function1<Boolean, Unit> goOn = shown -> {
                    Class<?> next = AppPrefs.INSTANCE.getFirstLaunch() ? HelpOneActivity.class : MainActivity.class;
                    splashActivity.startActivity(new Intent(splashActivity, next));
                    splashActivity.finish();
                    return Unit.INSTANCE;
                };
                // With no ad manager the ad is skipped and goOn runs at once with false.
                AdPlacement placement = BannerAdHolder.adManager;
                if (placement != null) {
                    placement.show(splashActivity, "inter_open", Boolean.TRUE, new DelegatingCallback(goOn, 0));
                } else {
                    goOn.invoke(false);
                }
                return;
            }
            case 7: {
                // the web list's back button
                ((WebListActivity) owner).finish();
                return;
            }
        }
    }
}
