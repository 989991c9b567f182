package platform.core;

import android.content.Context;

/**
 * The Android configuration: the application context the platform runs in.
 */
public class AndroidAppConfig extends AppConfig {
    public final Context context;

    public AndroidAppConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
