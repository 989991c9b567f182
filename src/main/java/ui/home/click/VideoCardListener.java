package ui.home.click;

import com.meltetec.screenmirroring.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * After the interstitial of the videos card: the video list opens once storage may be read.
 */
public final class VideoCardListener implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public VideoCardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean adShown) {
        MainActivity.requestPermission(activity, 1);
        return Unit.INSTANCE;
    }
}
