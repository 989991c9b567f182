package util;

import app.device.rpc.Device;
import app.device.rpc.Route;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Route comparisons and merges of device records.
 */
public class RouteUtils {
    /** Same addresses and ports. */
    public static boolean routesMatch(Route a, Route b) {
        if (a == null || b == null) {
            return a == b;
        }
        return eq(a.ipv4, b.ipv4) && eq(a.ipv6, b.ipv6) && eq(a.uri, b.uri)
                && a.unsecurePort == b.unsecurePort && a.securePort == b.securePort;
    }

    /** Copies source's route on the channel into target when it differs; true when target changed. */
    public static boolean mergeRoute(Device target, Device source, String channel, boolean replace) {
        Route route = source == null || source.routes == null ? null : source.routes.get(channel);
        if (route == null) {
            return false;
        }
        if (target.routes == null) {
            target.routes = new HashMap<String, Route>();
        }
        Route current = target.routes.get(channel);
        if (current != null && (routesMatch(current, route) || !replace)) {
            return false;
        }
        target.routes.put(channel, new Route(route));
        return true;
    }

    static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Raises peak to value when value is higher. */
    public static void recordTotal(AtomicLong peak, long value) {
        long current;
        while (value > (current = peak.get()) && !peak.compareAndSet(current, value)) {
        }
    }
}
