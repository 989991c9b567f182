/*
 * Declares a stateless contract of operations over Explorer, Device, DeviceCallback and
 * ConnectionInfo values, keyed by string identifiers such as udn, logicalId and sid. There are no
 * bodies here, so any storage or call ordering the operations rely on lives in implementations.
 * Several methods share a shape: attachExplorer, setExplorerIds and updateExplorer each pair an
 * Explorer with a list of strings, while saveDevice, storeDevice and updateDevice each take a
 * single DeviceCallback.
 */
package app.device.rpc;

import java.util.List;
import org.apache.thrift.TException;

/**
 * Every operation declares TException, so callers must handle it even on the no-argument listing and
 * clearAll calls.
 */
public interface DiscoveryHandler {
  
  void attachExplorer(
             Explorer strategy,
             List<String> devices)
             throws TException;
  
  void clearAll() throws TException;
  
  void configureDiscovery(
             boolean isDiscoverable,
             int timeout, 
             List<String> explorerIds) 
             throws TException;
  
  /**
   * Takes five scalar values and returns a DeviceCallback, the same type that saveDevice,
   * storeDevice and updateDevice accept.
   */
  DeviceCallback createDevice(
             String udn,
             String account,
             int id,
             short version,
             int traceId) 
             throws TException;
  
  Explorer createExplorer(
             Explorer description,
             List<String> internalTransportsSupported)
             throws TException;
  
  void deleteExplorer(
             Explorer strategy)
             throws TException;
  
  /**
   * This method and searchExplorers both take a DescriptionFilter but return different element
   * types: Device here, Explorer there.
   */
  List<Device> findDevices(
             DescriptionFilter query)
             throws TException;

  String resolveExplorerName(
             String logicalName) throws TException;
  
  List<Explorer> findExplorers(
             Device device)
             throws TException;
  
  Device getDevice(
             String udn)
             throws TException;
  
  ConnectionInfo getExplorer(
             String logicalId)
             throws TException;
  
  ConnectionInfo getExplorerInfo(
             String sid)
             throws TException;
  
  List<String> listExplorerIds() throws TException;

  /**
   * Returns DeviceServices elements, the same element type as listDevices, not the Explorer
   * elements of listExplorers.
   */
  List<DeviceServices> listExplorerInfos() throws TException;
  
  List<DeviceServices> listDevices() throws TException;
  
  List<Explorer> listExplorers() throws TException;
  
  void registerExplorer(
             Explorer description)
             throws TException;
  
  void removeDevice(
             String udn)
             throws TException;
  
  void removeExplorers(
             List<String> devices)
             throws TException;
  
  void saveDevice(
             DeviceCallback listener)
             throws TException;

  List<Explorer> searchExplorers(
             DescriptionFilter query)
             throws TException;
  
  void setExplorerIds(
             Explorer explorer,
             List<String> explorerIds)
             throws TException;
  
  void storeDevice(
             DeviceCallback listener)
             throws TException;
  
  void updateDevice(
             DeviceCallback listener)
             throws TException;

  void updateDevices(
             List<Device> devices)
             throws TException;
  
  /**
   * Unlike createExplorer, whose internalTransportsSupported parameter is a list, this method
   * takes a boolean under that name next to the explorerIds list.
   */
  void updateExplorer(
             Explorer description, 
             List<String> explorerIds,
             boolean internalTransportsSupported)
             throws TException;
}
