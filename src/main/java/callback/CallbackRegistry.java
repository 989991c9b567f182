/*
 * Keeps callbacks in one map per callback interface, keyed by callback service name; the
 * interfaces are fixed at construction and every method locks the registry.
 */
package callback;

import app.device.rpc.DeviceCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Callbacks by the callback interface they implement (one of the given classes), removable by key
 * (their callback service id).
 */
public class CallbackRegistry {
    public final Map<Class<?>, Map<String, DeviceCallback>> callbacks = new HashMap<Class<?>, Map<String, DeviceCallback>>();

    public CallbackRegistry(Class<?>[] classes) {
        for (Class<?> c : classes) {
            callbacks.put(c, new HashMap<String, DeviceCallback>());
        }
    }

    public synchronized void register(Class<?> callbackInterface, DeviceCallback callback) {
        Map<String, DeviceCallback> map = callbacks.get(callbackInterface);
        if (map == null) {
            throw new IllegalArgumentException("Unknown callback interface " + callbackInterface);
        }
        // A second callback with the same service name under this interface replaces the first.
        map.put(callback.callbackService.name, callback);
    }

    public synchronized Set<DeviceCallback> getCallbacks(Class<?> callbackInterface) {
        Map<String, DeviceCallback> map = callbacks.get(callbackInterface);
        // A copy is returned, so callers can iterate while others register or unregister; an
        // unknown interface gives an empty set.
        return map == null ? new HashSet<DeviceCallback>() : new HashSet<DeviceCallback>(map.values());
    }

    public synchronized void unregister(String key) {
        for (Map<String, DeviceCallback> map : callbacks.values()) {
            // The key is removed from every interface's map, since one name may be registered
            // under several.
            map.remove(key);
        }
    }
}
