package app.util;

/**
 * Named background threads (util.Threads) under the name the registrar uses.
 */
public class TaskExecutor {
    public static void execute(String name, Runnable task) {
        util.Threads.runNamed(name, task);
    }
}
