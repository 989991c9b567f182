package ui.home.click;

import com.meltetec.screenmirroring.ui.device.DeviceActivity;
import com.meltetec.screenmirroring.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * After the interstitial of the screen mirroring card: the device picker opens in screen mode.
 */
public final class SelectTvListener implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public SelectTvListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean adShown) {
        DeviceActivity.Launcher.start2(activity, 0);
        return Unit.INSTANCE;
    }
}
