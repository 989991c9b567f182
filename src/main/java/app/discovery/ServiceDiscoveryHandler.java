/*
 * Tracks mDNS records as services appear and turns each resolved service into a device plus its
 * service list. onServiceAdded parses a service name into an MdnsRecord, compares it with the
 * cached copy and either returns an already known device or sets the record's state: 3 to force a
 * service exchange, 2 when services are already stored for its hash. onServiceResolved reads the
 * first address and the TXT map into a Device and an Explorer description, then uses that state to
 * choose between exchanging services and looking them up by hash. The record cache and the map of
 * discovered devices are shared by both methods, and new or changed results are reported through
 * the registry's discovery callbacks.
 */
package app.discovery;

import app.device.rpc.Explorer;
import app.device.rpc.Device;
import app.device.rpc.DeviceServices;
import app.device.rpc.Route;
import app.device.rpc.Visibility;

import android.database.Cursor;

import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceEvent;

import app.util.DeviceProperties;
import app.util.DeviceUtils;
import util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.conn.util.InetAddressUtils;

import app.cache.RecordCache;

import app.text.StringExtensions;

import app.parser.ParsedService;

import app.helper.DiscoveryHelper;

import mask.EnumMasks;

import services.HashServicesStore;

import app.storage.DatabaseAccess;

import platform.core.PlatformService;
import platform.core.PlatformManager;

public class ServiceDiscoveryHandler {

    private static final String TAG = "JmdnsServiceManager";

    public MdnsServiceManager serviceManager;

    public DiscoveryProvider manager;

    public DiscoveryStore discoveryStore;

    public Registry registry;

    /**
     * Last DeviceServices stored per device uuid; onServiceResolved compares each new result with
     * the previous entry so callbacks fire only for new or changed data. It is a plain HashMap
     * with no locking in this class.
     */
    public Map<String, DeviceServices> discoveredDevices = new HashMap<>();

    /**
     * Cache of parsed MdnsRecords, looked up by type and name in onServiceAdded and by service
     * name alone in onServiceResolved; only the lookup in onServiceAdded runs under its lock.
     */
    public RecordCache recordCache;

    public ServiceDiscoveryHandler(DiscoveryProvider manager,
            MdnsServiceManager serviceManager, Registry session) {
        this.manager = manager;
        this.serviceManager = serviceManager;
        this.registry = session;
        // The registry must be an ExplorerRegistry; any other Registry makes this cast throw
        // ClassCastException.
        this.discoveryStore = ((ExplorerRegistry) registry).discoveryStore;
        this.recordCache = new RecordCache(1);
    }

    /**
     * Returns the stored Device only when the name matches a cached record that is complete, has
     * the same hash and sequence, and is still in the DiscoveryStore; otherwise it adds or updates
     * the cached record, sets its state for onServiceResolved and returns null. An unparsable name
     * throws IllegalArgumentException.
     */
    public final Device onServiceAdded(String name) {
        String msg = "processServiceAdded " + name;
        MdnsRecord record = MdnsRecord.parse(name);
        if (record == null) {
            throw new IllegalArgumentException(
                    String.format("Could not create a mdns record. Service Name: %s", name));
        } else {
            MdnsRecord existingRecord;
            // Only the lookup is synchronized on the cache; the add and update calls below run
            // outside the lock.
            synchronized (this.recordCache) {
                existingRecord = this.recordCache.lookup(record.getServiceType(),
                        record.getServiceName());
            }

            if (existingRecord == null) {
                Logger.debug(TAG, msg + " Unknown record.", null);
                // A first sighting is cached with state 3, so the later resolve exchanges services
                // instead of relying on a hash.
                record.state = 3;
                this.recordCache.add(record);
            } else {
                boolean complete;
                // complete and sequence are read under each record's own monitor, matching the
                // synchronized write of complete in onServiceResolved; the hash comparison is not
                // synchronized.
                synchronized (existingRecord) {
                    complete = existingRecord.complete;
                }

                boolean sameHash = existingRecord.getHash().equals(record.getHash());
                int sequence;
                synchronized (record) {
                    sequence = record.sequence;
                }
                boolean sameSequence;
                synchronized (existingRecord) {
                    sameSequence = sequence == existingRecord.sequence;
                }

                boolean continueSearch;
                DiscoveryStore store = this.discoveryStore;
                String hash = record.getHash();
                Objects.requireNonNull(store);
                // continueSearch ends up true only when the hashservices table has a row for this
                // hash with a non-empty hash column; a missing PlatformManager, a missing store,
                // no row or a query exception all leave it false.
                PlatformManager platformManager = PlatformManager.getInstance();
                Cursor cursor = null;
                if (platformManager != null) {
                    PlatformService databaseHolder =
                            platformManager.getService(HashServicesStore.class).orNull();
                    if (databaseHolder != null) {
                        DatabaseAccess helper = (DatabaseAccess) databaseHolder;
                        // Check whether services are already stored for this hash
                        try {
                            cursor = helper.database
                                    .query("hashservices", new String[]{"hash"},
                                            "hash=?", new String[]{hash},
                                            null,
                                            null, null);

                            // moveToFirst returns false on an empty result, so an unknown hash
                            // counts as not stored.
                            if (cursor == null || !cursor.moveToFirst()) {
                                continueSearch = false;
                            } else {
                                String value = cursor.getString(0);
                                continueSearch = !StringExtensions.isNullOrEmpty(value);
                            }
                        } catch (Exception e) {
                            Logger.warn("AndroidHashServicesProvider", "Fail to query database", e);
                            continueSearch = false;
                        } finally {
                            // Closing in finally releases the cursor on the exception path as
                            // well.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        Logger.debug("DiscoveryStore", "hash service provider doesn't exist", null);
                        continueSearch = false;
                    }
                } else {
                    continueSearch = false;
                }

                // Example: a complete record with the same hash and sequence that the store still
                // holds returns the known device and leaves the cache as it was. With the same
                // hash but a new sequence, or with the device gone from the store, the cached
                // entry is replaced and state 3 forces a fresh exchange.
                if (complete && sameHash) {
                    if (sameSequence) {
                        Device knownDevice =
                                this.discoveryStore.getRecord(record.getServiceName(), false);
                        if (knownDevice != null) {
                            Logger.debug(TAG, msg + " Known record, in DiscoveryStore.",
                                    null);
                            return knownDevice;
                        }
                        Logger.debug(TAG, msg + " Known record, not in DiscoveryStore.",
                                null);
                    } else {
                        Logger.debug(TAG, msg + " Known record, different sequence.",
                                null);
                    }
                    this.recordCache.update(existingRecord, record);
                    record.state = 3;
                } else {
                    Logger.debug(TAG, msg + " Known record, complete=" + complete + " sameHash="
                            + sameHash, null);
                    this.recordCache.update(existingRecord, record);
                    // When the cached record was incomplete or its hash changed, state 2 is chosen
                    // only if the new hash already has stored services, letting onServiceResolved
                    // try them first; otherwise state 3 forces an exchange.
                    record.state = continueSearch ? 2 : 3;
                }
            }
        }
        return null;
    }


    /**
     * Builds a Device from the address and TXT keys and an Explorer description from other TXT
     * keys; only when both succeed does it fetch services, mark the cached record complete, store
     * the result in discoveredDevices and fire callbacks on change. The cached record's state is
     * then set to 1 whether or not services were found.
     */
    public void onServiceResolved(ServiceEvent event) {
        String serviceName = event.getName();
        ServiceInfo serviceInfo = event.getInfo();

        // mdnsRecord is null when the name was never added; parsedService.record is checked for
        // null before each use below.
        MdnsRecord mdnsRecord = this.recordCache.get(serviceName);
        ParsedService parsedService = new ParsedService(serviceInfo, mdnsRecord);

        Device device = null;

        // Both the raw serviceInfo and parsedService.info are checked; with no address the device
        // stays null and the method ends with the failure warning, even if the description parses.
        if (serviceInfo.getInetAddresses() == null
                || parsedService.info.getInetAddresses().length == 0) {
            Logger.debug("AndroidMdnsUtil", "No ipv4 address", null);
        } else {
            String ipv4 = null;
            String ipv6 = null;
            String hwAddr = null;
            // Only the first address is used, and hwAddr stays null in this method, so a route is
            // built only when that address is classed as IPv4 or IPv6.
            String ipStr = parsedService.info.getInetAddresses()[0].getHostAddress();
            if (ipStr != null) {
                if (InetAddressUtils.isIPv4Address(ipStr)) {
                    ipv4 = ipStr;
                } else if (InetAddressUtils.isIPv6Address(ipStr)) {
                    ipv6 = ipStr;
                }
            }

            Route route = null;
            if (!StringExtensions.isNullOrEmpty(ipv4)
                    || !StringExtensions.isNullOrEmpty(ipv6)
                    || !StringExtensions.isNullOrEmpty(hwAddr)) {
                route = new Route();
                route.hardwareAddr = hwAddr;
                route.ipv4 = ipv4;
                route.ipv6 = ipv6;
            }

            if (route != null) {
                route.setUnsecurePort(parsedService.info.getPort());
            }
            MdnsRecord parsedRecord = parsedService.record;
            Map<String, String> txtRecord = parsedService.txt;
            int version = ParsedService.parseVersion(txtRecord);
            // parseVersion returns -1 when the TXT map carries no discovery version, in which case
            // no device is built.
            if (version == -1) {
                Logger.warn("AndroidMdnsUtil", "no discovery version found, return", null);
            } else {
                parseDevice:
                {
                    Device android_device = new Device();

                    // The uuid comes from TXT key u, falling back to the record's service name; if
                    // both are empty the labeled block is left and device stays null.
                    String uuid = (String) txtRecord.get("u");
                    if (StringExtensions.isNullOrEmpty(uuid)) {
                        if (parsedRecord == null) {
                            Logger.warn("AndroidMdnsUtil",
                                    "Unable to create UUID for Device from TXT record.", null);
                            break parseDevice;
                        }

                        uuid = parsedRecord.getServiceName();
                        if (StringExtensions.isNullOrEmpty(uuid)) {
                            Logger.warn("AndroidMdnsUtil",
                                    "Unable to create UUID for Device from Avahi service name.", null);
                            break parseDevice;
                        }
                    }
                    android_device.uuid = uuid;

                    // A service carrying the local device's own uuid is dropped, so the device
                    // never lists itself.
                    if (!StringExtensions.isNullOrEmpty(android_device.uuid)
                            && android_device.uuid.equals(DeviceUtils.getLocalDeviceUuid())) {
                        Logger.warn("AndroidMdnsUtil",
                                "Unable to populate device with the same UUID as local device", null);
                    } else {

                        String friendlyName = (String) txtRecord.get("n");
                        if (StringExtensions.isNullOrEmpty(friendlyName)) {
                            // Without an n key the uuid doubles as the friendly name.
                            android_device.friendlyName = android_device.uuid;
                        } else {
                            android_device.friendlyName = friendlyName;
                        }

                        android_device.setDeviceType(
                                ParsedService.parseInt((String) txtRecord.get("t"), 0));
                        android_device.accountHint = (String) txtRecord.get("at");

                        // CDS-ID
                        android_device.cdsId = (String) txtRecord.get("c");
                        android_device.familyHint = (String) txtRecord.get("fy");
                        if (txtRecord.containsKey("pv")) {
                            android_device.setExtProtocolVersion(
                                    ParsedService.parseInt((String) txtRecord.get("pv"), 0));
                        }


                        // An address classed as neither IPv4 nor IPv6 (a scoped one) gave no route.
                        String routeId = route == null ? null : "inet";
                        // routeId is "inet" exactly when a route was built, so this test is the
                        // route null check.
                        if (!StringExtensions.isNullOrEmpty(routeId)) {
                            // The -1 fallback means a missing secure port is rejected, as is a
                            // non-positive one or one equal to the unsecure port. Example:
                            // unsecure port 4000 with sp=4001 adds the route under "inet"; sp=4000
                            // rejects the device.
                            int securePort = ParsedService.parseInt((String) txtRecord.get("sp"), -1);
                            if (securePort > 0 && securePort != route.unsecurePort) {
                                route.setSecurePort(securePort);
                                android_device.addRoute(routeId, route);

                                String deviceClass = txtRecord.get("ad");
                                DeviceProperties.setDeviceProperty(android_device,
                                        "dev.amazon.device.type", deviceClass);

                            } else {
                                Logger.warn("AndroidMdnsUtil",
                                        new StringBuilder("Unable to find secure port for Device: ")
                                                .append(android_device.uuid).toString(),
                                        null);
                                break parseDevice;
                            }
                        } else {
                            Logger.warn("AndroidMdnsUtil",
                                    new StringBuilder("Unable to create route for Device: ").append(
                                            android_device.uuid).toString(), null);
                            break parseDevice;
                        }
                        device = android_device;
                    }
                }

            }


        }

        // The description is parsed independently of the device, re-reading the same TXT map and
        // version, so a missing version is logged twice.
        Explorer android_desc = null;
        Map<String, String> txtRecord = parsedService.txt;
        MdnsRecord exchange2 = parsedService.record;
        int version = ParsedService.parseVersion(txtRecord);
        if (version == -1) {
            Logger.warn("AndroidMdnsUtil", "no discovery version found, return", null);
        } else {
            parseDescription:
            {
                Explorer description = new Explorer();
                // The sid comes from TXT key i, falling back to the record's service type; if both
                // are empty android_desc stays null.
                String sid = (String) txtRecord.get("i");
                if (StringExtensions.isNullOrEmpty(sid)) {
                    if (exchange2 == null) {
                        Logger.warn("AndroidMdnsUtil", "Unable to get sid for Description.", null);
                        break parseDescription;
                    }

                    sid = exchange2.getServiceType();
                    if (StringExtensions.isNullOrEmpty(sid)) {
                        Logger.warn("AndroidMdnsUtil", "Unable to get sid for Description", null);
                        break parseDescription;
                    }
                }
                description.name = sid;

                // Only the amzn.dmgr service is accepted; any other sid ends parsing with
                // android_desc null.
                if (!"amzn.dmgr".equals(description.name)) {
                    Logger.info("AndroidMdnsUtil",
                            "Rejecting Description, expected only DeviceManager service", null);
                    break parseDescription;
                }

                int access = ParsedService.parseInt((String) txtRecord.get("a"), 0);
                description.setAccessLevel(access);
                boolean restricted = false;
                Visibility[] visibilities =
                        {Visibility.GUEST, Visibility.ACCOUNT,
                                Visibility.HIDDEN};
                // The access level is tested against the combined GUEST, ACCOUNT and HIDDEN mask;
                // if any of those bits is set the description is rejected, so only levels without
                // them pass.
                if ((description.accessLevel & EnumMasks.combine(visibilities)) != 0) {
                    restricted = true;
                }

                if (restricted) {
                    Logger.warn("AndroidMdnsUtil",
                            "Rejecting DeviceManager description, needs to be publicly accessible.",
                            null);

                } else {
                    version = ParsedService.parseInt((String) txtRecord.get("v"), 0);
                    description.setVersion((short) version);

                    // Example: v=1 is rejected here, while v=2 or higher goes on to the
                    // minimum-version check.
                    if (description.version < 2) {
                        Logger.warn("AndroidMdnsUtil",
                                "Other DeviceManager version is too low to use this version of "
                                        + "DeviceManager", null);
                    } else {
                        int status = ParsedService.parseInt((String) txtRecord.get("s"), 0);
                        description.setSecurity(status);
                        int flags = ParsedService.parseInt((String) txtRecord.get("f"), 0);
                        description.flags = flags;
                        // isSet marks which optional fields were given: index 2 here goes with
                        // flags and index 4 below with minVersion.
                        description.isSet[2] = true;

                        short minVers = (short) ParsedService.parseInt((String) txtRecord.get("mv"), 0);
                        description.minVersion = minVers;
                        description.isSet[4] = true;
                        // A peer whose mv is above 2 is ignored; example v=3 with mv=2 is
                        // accepted, v=3 with mv=3 is not.
                        if (minVers > 2) {
                            Logger.warn("AndroidMdnsUtil",
                                    "Other DeviceManager requires higher version, ignoring service",
                                    null);
                        } else {
                            String serialNumber = (String) txtRecord.get("sn");
                            // The TXT sn value is stored as the description's serviceName.
                            description.serviceName = serialNumber;
                            android_desc = description;
                        }
                    }
                }
            }

        }

        if (device != null && android_desc != null) {

            // The record is fetched again by service name; if onServiceAdded never cached it, the
            // services step is skipped with an error and no state is set.
            MdnsRecord mdnsRecord2 = this.recordCache.get(serviceName);
            if (mdnsRecord2 == null) {
                Logger.error(TAG, "Cannot find the record. Service Name: " + serviceName, null);
            } else {
                DeviceServices deviceServices3;
                // State 3 means a new record or one needing a fresh exchange; any other state
                // first tries services stored for the record's hash and exchanges only if that
                // lookup returns null.
                if (mdnsRecord2.state == 3) {
                    Logger.info(TAG, "Device info only or hash unknown, exchange services", null);
                    // exchange and perform hashing
                    deviceServices3 = DiscoveryHelper.exchangeServices(device, this.registry, "inet",
                            manager, this.discoveryStore);
                } else {
                    Logger.info(TAG, "Services found with known hash", null);
                    // find or exchange and perform hashing
                    deviceServices3 = DiscoveryHelper.findServicesWithHash(device,
                            mdnsRecord2.getHash(), this.discoveryStore, this.registry, this.manager,
                            true);
                    if (deviceServices3 == null) {
                        deviceServices3 = DiscoveryHelper.exchangeServices(device, this.registry,
                                "inet", manager, this.discoveryStore);
                    }
                }

                if (deviceServices3 != null) {
                    // complete is written under the record's monitor so the synchronized read in
                    // onServiceAdded sees it, letting a later sighting with the same hash and
                    // sequence return the known device.
                    synchronized (mdnsRecord2) {
                        mdnsRecord2.complete = true;
                    }

                    List services = deviceServices3.services;
                    if (services == null) {
                        Logger.warn("DiscoveryStore", "Invalid input null services, can't sort", null);
                    } else {
                        // Sorting with SERVICE_ORDER before the comparison below means a list that
                        // only arrived in a different order does not count as changed.
                        Collections.sort(services, DiscoveryStore.SERVICE_ORDER);
                    }
                    DeviceServices prevServices =
                            this.discoveredDevices.put(deviceServices3.device.uuid,
                                    deviceServices3);
                    // The new result is stored regardless, but the callback fires only for a new
                    // uuid, a changed device or a changed service list; an identical repeat is not
                    // reported.
                    if (prevServices == null
                            || !prevServices.device.equalsDevice(deviceServices3.device)
                            || !prevServices.services.equals(deviceServices3.services)) {
                        ((ExplorerRegistry) this.registry).discoveryCallbacks.add(this.manager,
                                deviceServices3);
                    }
                }

                // State 1 is set even when no services were obtained, so a later resolve of this
                // record takes the hash path unless onServiceAdded sets the state again.
                mdnsRecord2.state = 1;
                manager.getName();
            }

        } else {
            Logger.warn(TAG, "Failed to populate device or description", null);
        }

    }
}
