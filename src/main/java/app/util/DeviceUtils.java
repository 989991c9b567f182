package app.util;

import app.device.rpc.Device;
import app.device.rpc.DeviceCallback;
import app.device.rpc.Explorer;
import app.device.rpc.Route;

import platform.core.PlatformManager;
import platform.core.DiscoveryPlatform;
import util.Logger;

import java.util.Map;

/**
 * The local device and the access rules between devices and service descriptions.
 */
public class DeviceUtils {
    /** Access levels (Visibility values). */
    public static final int HIDDEN = 0x01, LOCAL = 0x02, GUEST = 0x08, FAMILY = 0x10, ACCOUNT = 0x20;
    /** Flags a service may carry (BitFlag values 1..16). */
    public static final int KNOWN_FLAGS = 0x1F;
    public static final String REGISTRAR_SID = "amzn.reg";
    public static final String DEVICE_MANAGER_SID = "amzn.dmgr";
    /** The account compare result for two devices of the same account. */
    public static final int SAME_ACCOUNT = 1337;

    public static DiscoveryPlatform platform() {
        PlatformManager manager = PlatformManager.getInstance();
        return manager == null ? null : (DiscoveryPlatform) manager.platform;
    }

    /** The local device, or a copy of it when copy is set; null before the platform is built. */
    public static Device getLocalDevice(boolean copy) {
        DiscoveryPlatform platform = platform();
        if (platform == null || platform.localDevice == null) {
            return null;
        }
        return copy ? new Device(platform.localDevice) : platform.localDevice;
    }

    public static Device localDevice(boolean copy) {
        return getLocalDevice(copy);
    }

    public static String getLocalDeviceUuid() {
        Device device = getLocalDevice(false);
        return device == null ? null : device.uuid;
    }

    public static String localId() {
        return getLocalDeviceUuid();
    }

    public static boolean isLocalDevice(Device device) {
        return device != null && device.uuid != null && device.uuid.equals(getLocalDeviceUuid());
    }

    public static boolean isLocalId(String uuid) {
        return uuid != null && uuid.equals(getLocalDeviceUuid());
    }

    /** Which access levels a device may see: all for the local device, more for one of the same account. */
    public static int getAccessLevel(Device device) {
        if (isLocalDevice(device)) {
            return 0xFFFF;
        }
        return compareAccounts(device, getLocalDevice(false)) == SAME_ACCOUNT ? GUEST | FAMILY | ACCOUNT : GUEST;
    }

    public static int filterMask(Device device) {
        return getAccessLevel(device);
    }

    /** A service open to all (access level 0) or sharing one bit with the given level. */
    public static boolean isAccessible(Explorer service, int level) {
        return service != null && (service.accessLevel == 0 || (service.accessLevel & level) != 0);
    }

    public static boolean matches(Explorer service, int mask) {
        return isAccessible(service, mask);
    }

    public static int compareAccounts(Device a, Device b) {
        if (a == null || b == null || a.accountHint == null || a.accountHint.length() == 0) {
            return 0;
        }
        return a.accountHint.equals(b.accountHint) ? SAME_ACCOUNT : 0;
    }

    public static boolean isCallbackService(Explorer service) {
        return service != null && service.name != null && service.name.startsWith("wlink_cb_");
    }

    public static int sanitizeFlags(int flags, String tag) {
        if ((flags & ~KNOWN_FLAGS) != 0) {
            Logger.warn(tag, "Dropping unknown service flags: " + (flags & ~KNOWN_FLAGS), null);
        }
        return flags & KNOWN_FLAGS;
    }

    /** Security values that ask the transport itself to encrypt (service or internal encryption). */
    public static boolean useSecureTransport(int security) {
        return (security & 0x6) != 0;
    }

    public static boolean requiresSecurity(int security) {
        return security != 0;
    }

    /** The registrar's own description. */
    public static Explorer createRegistrarDescription() {
        return new Explorer(REGISTRAR_SID, "Registrar", LOCAL, 0, 0, (short) 1);
    }

    /** The device manager's description: open to all, version 2, which peers look for over mDNS. */
    public static Explorer getDefaultExplorer() {
        Explorer explorer = new Explorer(DEVICE_MANAGER_SID, "DeviceManager", 0, 0, 0, (short) 2);
        explorer.minVersion = 1;
        explorer.isSet[4] = true;
        return explorer;
    }

    /** Extra text advertised for a device: its device class and model, when known. */
    public static String getAdvertisementData(Device device) {
        if (device == null || device.exInfo == null) {
            return null;
        }
        return device.exInfo.deviceClassMajor + "/" + device.exInfo.model;
    }

    /** A known device by uuid (the local one included), as the registrar holds it. */
    public static Device findDevice(String uuid) {
        if (isLocalId(uuid)) {
            return getLocalDevice(true);
        }
        DiscoveryPlatform platform = platform();
        if (platform == null || platform.registrar == null) {
            return null;
        }
        return platform.registrar.deviceRegistry.getRecord(uuid, false);
    }

    public static String describeDevice(Device device) {
        if (device == null) {
            return "null";
        }
        return device.friendlyName + " (" + device.uuid + ") " + routesToString(device);
    }

    public static String describe(Device device) {
        return describeDevice(device);
    }

    public static String deviceToString(Device device) {
        return describeDevice(device);
    }

    public static String describeCallback(DeviceCallback callback) {
        if (callback == null) {
            return "null";
        }
        return (callback.callbackService == null ? "null" : callback.callbackService.name) + "@"
                + (callback.device == null ? "null" : callback.device.uuid);
    }

    public static String describe(DeviceCallback callback) {
        return describeCallback(callback);
    }

    public static String callbackToString(DeviceCallback callback) {
        return describeCallback(callback);
    }

    public static String routesToString(Device device) {
        StringBuilder sb = new StringBuilder("[");
        if (device != null && device.routes != null) {
            for (Map.Entry<String, Route> e : device.routes.entrySet()) {
                Route r = e.getValue();
                sb.append(e.getKey()).append('=');
                sb.append(r == null ? "null" : r.ipv4 + ":" + r.unsecurePort + "/" + r.securePort).append(' ');
            }
        }
        return sb.append(']').toString();
    }
}
