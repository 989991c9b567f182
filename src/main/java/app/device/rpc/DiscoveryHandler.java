package app.device.rpc;

import java.util.List;

/**
 * Every operation declares tc.f_2, so callers must handle it even on the no-argument listing and
 * clearAll calls.
 */
public interface DiscoveryHandler {
  
  void attachExplorer(
             Explorer strategy,
             List<String> devices)
             throws tc.f_2;
  
  void clearAll() throws tc.f_2;
  
  void configureDiscovery(
             boolean isDiscoverable,
             int timeout, 
             List<String> explorerIds) 
             throws tc.f_2;
  
  DeviceCallback createDevice(
             String udn,
             String account,
             int id,
             short version,
             int traceId) 
             throws tc.f_2;
  
  /**
   * createExplorer takes internalTransportsSupported as a list of strings, while updateExplorer
   * takes a boolean of the same name.
   */
  Explorer createExplorer(
             Explorer description,
             List<String> internalTransportsSupported)
             throws tc.f_2;
  
  void deleteExplorer(
             Explorer strategy)
             throws tc.f_2;
  
  List<Device> findDevices(
             DescriptionFilter query)
             throws tc.f_2;

  String resolveExplorerName(
             String logicalName) throws tc.f_2;
  
  List<Explorer> findExplorers(
             Device device)
             throws tc.f_2;
  
  Device getDevice(
             String udn)
             throws tc.f_2;
  
  ConnectionInfo getExplorer(
             String logicalId)
             throws tc.f_2;
  
  ConnectionInfo getExplorerInfo(
             String sid)
             throws tc.f_2;
  
  List<String> listExplorerIds() throws tc.f_2;

  List<DeviceServices> listExplorerInfos() throws tc.f_2;
  
  List<DeviceServices> listDevices() throws tc.f_2;
  
  List<Explorer> listExplorers() throws tc.f_2;
  
  void registerExplorer(
             Explorer description)
             throws tc.f_2;
  
  void removeDevice(
             String udn)
             throws tc.f_2;
  
  void removeExplorers(
             List<String> devices)
             throws tc.f_2;
  
  void saveDevice(
             DeviceCallback listener)
             throws tc.f_2;

  List<Explorer> searchExplorers(
             DescriptionFilter query)
             throws tc.f_2;
  
  /**
   * setExplorerIds and configureDiscovery both take a list of explorer ids; only
   * configureDiscovery also takes a flag and an int timeout.
   */
  void setExplorerIds(
             Explorer explorer,
             List<String> explorerIds)
             throws tc.f_2;
  
  void storeDevice(
             DeviceCallback listener)
             throws tc.f_2;
  
  void updateDevice(
             DeviceCallback listener)
             throws tc.f_2;

  void updateDevices(
             List<Device> devices)
             throws tc.f_2;
  
  /**
   * The boolean here and the list in createExplorer share a name but are different types; don't
   * mix up the overloads when calling.
   */
  void updateExplorer(
             Explorer description, 
             List<String> explorerIds,
             boolean internalTransportsSupported)
             throws tc.f_2;
}
