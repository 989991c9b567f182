package util;

/**
 * The local device helpers under the name the endpoint service and the records use.
 */
public class DeviceUtil extends app.util.DeviceUtils {
}
