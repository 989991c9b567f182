package ui.home.click;

import com.meltetec.screenmirroring.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * After the interstitial of the photos card: the photo list opens once storage may be read.
 */
public final class FileCardListener implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public FileCardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean adShown) {
        MainActivity.requestPermission(activity, 0);
        return Unit.INSTANCE;
    }
}
