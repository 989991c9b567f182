/*
 * Holds one shared single-thread scheduler, so its tasks run one at a time, and wraps tasks so
 * each run is timed and a failure is logged.
 */
package app.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The platform's scheduled tasks: one background thread, and a wrapper that logs each run's time.
 */
public class Scheduler {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new util.Threads.NamedThreadFactory("Scheduler"));

    public static Runnable task(final String name, final Runnable task, final String metricPrefix,
            long delay, long period) {
        return new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Only RuntimeException is caught, and that run is still timed; an Error skips the
                // metric and leaves run().
                try {
                    task.run();
                } catch (RuntimeException e) {
                    util.Logger.error("Scheduler", "Task failed: " + name, e);
                }
                // Elapsed milliseconds are recorded under the prefix followed by the task name.
                util.Logger.recordMetric("Scheduler", metricPrefix + name,
                        util.Logger.Metrics.MetricType.TIMER, System.currentTimeMillis() - start);
            }
        };
    }
}
