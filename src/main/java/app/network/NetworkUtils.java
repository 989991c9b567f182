/*
 * Gives this device's Wi-Fi IPv4 address as dotted text, using the platform's context when none is
 * passed. With no context, no Wi-Fi service, no connection info or an address of 0, it falls back
 * to the loopback address.
 */
package app.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util.DeviceUtils;

import platform.core.DiscoveryPlatform;

import java.net.InetAddress;

/**
 * This device's IPv4 address on Wi-Fi, as text; the loopback address when it has none.
 */
public class NetworkUtils {
    public static String getIpAddress() {
        DiscoveryPlatform platform = DeviceUtils.platform();
        return getIpAddress(platform == null ? null : platform.context);
    }

    public static String getIpAddress(Context context) {
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
