package app.codeless;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.codeless.CodelessEvent;
import com.facebook.internal.SdkChecks;

/**
 * Builds the parameters of a codeless event; an instance holds one event tapped on a view and
 * hands it to the SDK's logger when flushed.
 */
public class CodelessEventSender {
    public final CodelessEvent event;
    public final View rootView;
    public final View hostView;

    public CodelessEventSender(CodelessEvent event, View rootView, View hostView) {
        this.event = event;
        this.rootView = rootView;
        this.hostView = hostView;
    }

    /** The event's parameters; an empty value is read from the tapped view's text. */
    public static Bundle buildBundle(CodelessEvent event, View rootView, View hostView) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> parameter : event.parameters.entrySet()) {
            String value = parameter.getValue();
            if ((value == null || value.isEmpty()) && hostView instanceof TextView) {
                value = ((TextView) hostView).getText().toString();
            }
            bundle.putString(parameter.getKey(), value);
        }
        return bundle;
    }

    public void flush() {
        SdkChecks.requireInitialized();
        AppEventsLogger.newLogger(FacebookSdk.applicationContext).loggerImpl.logEvent(event.eventName, buildBundle(event, rootView, hostView));
    }
}
