package util;

import android.util.Log;

import log.LogHandler;

/**
 * The platform's logger: static calls that hand each line to the current handler (the platform sets
 * one that writes to android.util.Log). Metrics are logged as lines too; nothing collects them here.
 */
public class Logger {
    public static volatile LogHandler handler = new LogHandler() {
        @Override
        public void log(int level, String tag, String message, Throwable t) {
            Log.println(level, tag == null ? "Platform" : tag, t == null ? String.valueOf(message)
                    : message + "\n" + Log.getStackTraceString(t));
        }
    };

    public static class Metrics {
        public enum MetricType {
            COUNTER, TIMER
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        handler.log(Log.DEBUG, tag, message, t);
    }

    public static void info(String tag, String message, Throwable t) {
        handler.log(Log.INFO, tag, message, t);
    }

    public static void warn(String tag, String message, Throwable t) {
        handler.log(Log.WARN, tag, message, t);
    }

    public static void warning(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        handler.log(Log.ERROR, tag, message, t);
    }

    public static void recordMetric(String tag, String name, Metrics.MetricType type, double value) {
        handler.log(Log.DEBUG, tag == null ? "Metrics" : tag, type + " " + name + "=" + value, null);
    }
}
