/*
 * Forwards each level call to util.Logger with the same tag, message and throwable, and converts
 * the local metric type into the logger's own before recording it.
 */
package app.util;

/**
 * The platform logger as the registrar calls it: levels, and metric() for counters.
 */
public class Log {
    public static class Metric {
        public enum Type {
            COUNTER, TIMER
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        util.Logger.debug(tag, message, t);
    }

    public static void info(String tag, String message, Throwable t) {
        util.Logger.info(tag, message, t);
    }

    public static void warning(String tag, String message, Throwable t) {
        util.Logger.warn(tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        util.Logger.error(tag, message, t);
    }

    public static void metric(String tag, String name, Metric.Type type, double value) {
        // Only COUNTER maps to the logger's counter; TIMER and a null type both record as a timer.
        util.Logger.recordMetric(tag, name, type == Metric.Type.COUNTER
                ? util.Logger.Metrics.MetricType.COUNTER : util.Logger.Metrics.MetricType.TIMER, value);
    }
}
