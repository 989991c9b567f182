package app.device.rpc;

import java.util.List;

/**
 * Each method sends one request and waits for its reply. Void methods wait too, so exception
 * replies surface from them just as from the value-returning methods.
 */
public interface DeviceService2 {

    void remoteServicesLost(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws tc.f_2;

    DeviceCallback getDataExporterFor(String providerId) throws tc.f_2;

    Device getFullDeviceInfo() throws tc.f_2;

    void remoteServicesFound(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws tc.f_2;

    Explorer getLocalService(String sessionId) throws tc.f_2;

    DeviceServices getDeviceServicesBySid(String sid) throws tc.f_2;

    void deregisterUserListener(DeviceCallback listener) throws tc.f_2;

    Explorer2 getCurrentUserInfo(boolean returnUserInfo) throws tc.f_2;

    DeviceServices getDeviceServices() throws tc.f_2;

    void registerUserListener(DeviceCallback listener, boolean returnUserInfo) throws tc.f_2;

    DeviceServices exchangeDeviceServices(DeviceServices deviceServices, String caller) throws tc.f_2;
}
