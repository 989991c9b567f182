package ui.home.click;

import android.content.Intent;

import com.meltetec.screenmirroring.ui.web.WebListActivity;
import com.meltetec.screenmirroring.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * After the interstitial of the web entry: the list of web pages opens.
 */
public final class WebListener implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public WebListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean adShown) {
        activity.startActivity(new Intent(activity, WebListActivity.class));
        return Unit.INSTANCE;
    }
}
