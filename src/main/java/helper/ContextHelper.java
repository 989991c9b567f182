package helper;

import android.content.Context;

/**
 * The platform's access to the app context.
 */
public class ContextHelper {
    public final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }
}
