package update;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.meltetec.screenmirroring.common.utils.UpdateUtil;
import com.meltetec.screenmirroring.ui.main.MainActivity;

/**
 * The answer of the update check: a new version is downloaded in the background (flexible update),
 * and one already downloaded is offered for a restart. requestCode is the flow's request code.
 */
public final class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final int requestCode;
    public final MainActivity activity;

    public UpdateSuccessListener(int requestCode, MainActivity activity) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            UpdateUtil.INSTANCE.showUpdateSnackbar();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                UpdateUtil.INSTANCE.getListener().startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
