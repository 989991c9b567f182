package ui.home.click;

import com.meltetec.screenmirroring.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * After the interstitial of the music card: the music list opens once storage may be read.
 */
public final class MusicCardListener implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public MusicCardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean adShown) {
        MainActivity.requestPermission(activity, 2);
        return Unit.INSTANCE;
    }
}
