package update;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.meltetec.screenmirroring.common.utils.UpdateUtil;

/**
 * Follows a flexible in-app update; once it is downloaded the user is offered a restart.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {
    public static final InstallStateListener INSTANCE = new InstallStateListener();

    private InstallStateListener() {
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            UpdateUtil.INSTANCE.showUpdateSnackbar();
        }
    }
}
