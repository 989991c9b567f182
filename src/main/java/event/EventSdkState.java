package event;

import java.util.concurrent.atomic.AtomicBoolean;

/** Set once the event SDK was initialised, so it is initialised only once per process. */
public class EventSdkState {
    public static final AtomicBoolean initialized = new AtomicBoolean();
}
