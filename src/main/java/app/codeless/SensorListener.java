package app.codeless;

/**
 * Listens to the device's sensors for the codeless set-up; DeviceState keeps the one in use.
 */
public class SensorListener {
}
