// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package i4;

import android.content.Context;

import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's global state (FacebookSdk). */
public final class k_2 {
    /** The logging behaviours switched on. */
    public static final HashSet<SessionHandle> a = new HashSet<>();
    /** The application context; set when the SDK is initialised, which this app never does. */
    public static volatile Context i;
    private static final Executor executor = Executors.newCachedThreadPool();

    /** The SDK's background executor. */
    public static Executor a() {
        return executor;
    }
}
