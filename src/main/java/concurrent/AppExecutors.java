package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background executor for start-up work (config fetches, SDK set-up). */
public class AppExecutors {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "app-executor");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
