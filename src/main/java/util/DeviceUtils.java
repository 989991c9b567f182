package util;

/**
 * The local device helpers under the name the callback cache and the device manager use.
 */
public class DeviceUtils extends app.util.DeviceUtils {
}
