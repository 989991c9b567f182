/*
 * Forwards each log call to Log.println at the given level and appends the stack trace when there
 * is a throwable.
 */
package platform.core;

import android.content.Context;
import android.util.Log;

import log.LogHandler;

/**
 * Writes the platform's log lines to android.util.Log, tagged with the app's package.
 */
public class AndroidLogHandler implements LogHandler {
    public final String packageName;

    public AndroidLogHandler(Context context) {
        this.packageName = context.getPackageName();
    }

    @Override
    public void log(int level, String tag, String message, Throwable t) {
        // Without a throwable, a null message prints as "null". With one, the message and the
        // trace are joined by a newline.
        String text = t == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(t);
        // A null tag falls back to the app's package name.
        Log.println(level, tag == null ? packageName : tag, text);
    }

    @Override
    public String toString() {
        return "AndroidLogHandler[" + packageName + "]";
    }
}
