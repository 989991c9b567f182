package util;

/**
 * Named background threads (Threads) under the name the endpoint service uses.
 */
public class ThreadUtils {
    public static void runInBackground(String name, Runnable task) {
        Threads.runNamed(name, task);
    }
}
