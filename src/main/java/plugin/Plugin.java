package plugin;

import android.content.Context;

import java.util.Map;

/**
 * A platform plugin: gives factories keyed by the API class they implement.
 */
public interface Plugin {
    Map<Class<?>, Object> createFactories(Context context);
}
