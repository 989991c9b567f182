package ads;

import android.content.Context;

/**
 * The ad SDK's service handle on the app context.
 */
public class AdService {
    public final Context context;

    public AdService(Context context) {
        this.context = context.getApplicationContext();
    }
}
