/*
 * Both helpers make daemon threads, so none of them keeps the JVM alive. runNamed starts its
 * thread at once, while the factory only builds threads for an executor to start.
 */
package util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named background threads.
 */
public class Threads {
    public static void runNamed(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String name;
        public final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The shared counter numbers threads from 1, as in "pool-1", then "pool-2".
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
