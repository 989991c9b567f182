/*
 * Declares the remote operations on a device as plain Java calls, each able to throw TException.
 * DeviceServiceClient implements every one by writing a named request and reading the matching
 * reply. registerUserListener and deregisterUserListener take the same DeviceCallback type that
 * getDataExporterFor returns.
 */
package app.device.rpc;

import java.util.List;
import org.apache.thrift.TException;

public interface DeviceService2 {

    void remoteServicesLost(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws TException;

    DeviceCallback getDataExporterFor(String providerId) throws TException;

    Device getFullDeviceInfo() throws TException;

    void remoteServicesFound(Device remoteDevice, List<Explorer> serviceDescriptions, String explorerId) throws TException;

    Explorer getLocalService(String sessionId) throws TException;

    DeviceServices getDeviceServicesBySid(String sid) throws TException;

    void deregisterUserListener(DeviceCallback listener) throws TException;

    CurrentUserInfo getCurrentUserInfo(boolean returnUserInfo) throws TException;

    DeviceServices getDeviceServices() throws TException;

    void registerUserListener(DeviceCallback listener, boolean returnUserInfo) throws TException;

    DeviceServices exchangeDeviceServices(DeviceServices deviceServices, String caller) throws TException;
}
