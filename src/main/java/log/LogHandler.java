package log;

/**
 * Where the platform's log lines go. Levels are android.util.Log's (Log.DEBUG, Log.INFO, ...).
 */
public interface LogHandler {
    void log(int level, String tag, String message, Throwable t);
}
