package sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/** Set once the app has set up the ad SDK core, so it is set up only once per process. */
public class SdkInitState {
    public static final AtomicBoolean initialized = new AtomicBoolean();
}
