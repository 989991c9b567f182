package logging;

import android.util.Log;

/** Debug log of the ad code. */
public class DebugLog {
    public static void log(String message) {
        Log.d("AdDebug", message);
    }
}
