/*
 * Gets a peer's services in two ways. exchangeServices opens a Thrift binary-protocol connection
 * to the peer's device-manager service on the route for a channel, sends the local list and
 * receives the remote one, and saves a non-empty remote list under the device's uuid.
 * findServicesWithHash instead looks up a serialized list in the hashservices table of the
 * platform's hash-services provider. Both return null instead of throwing, and log a warning on
 * errors. cleanup forwards to the platform's explorer stop.
 */
package app.helper;

import android.database.Cursor;

import app.channel.InternalChannel;
import app.device.rpc.Device;
import app.device.rpc.DeviceServiceClient;
import app.device.rpc.DeviceServices;
import app.device.rpc.DiscoveryHandler;
import app.device.rpc.Explorer;
import app.device.rpc.Route;
import app.discovery.DiscoveryProvider;
import app.discovery.DiscoveryStore;
import app.discovery.Registry;
import app.net.socket.Transport;
import app.util.DeviceUtils;
import app.util.ServicesSerializer;

import lifecycle.Explorers;

import org.apache.thrift.protocol.TBinaryProtocol;

import platform.core.PlatformManager;

import services.HashServicesStore;

import storage.AndroidHashServicesProvider;

import util.Logger;

import java.util.List;

/**
 * A discovered device's services: exchanged with its device manager over a channel, or read from
 * the hash-services store when its advertised hash is known.
 */
public class DiscoveryHelper {
    /**
     * Timeout handed to InternalChannel.connect, in milliseconds: 5000 is 5 s.
     */
    public static final int TIMEOUT_MS = 5000;

    /**
     * Sends the local device and services to the peer's device manager and gets its own back; the
     * peer's services are stored by their hash. Null when the peer can't be reached.
     */
    public static DeviceServices exchangeServices(Device device, Registry registry, String channel,
            DiscoveryProvider provider, DiscoveryStore store) {
        // A device with no routes map, or no entry for this channel, has no address to dial.
        Route route = device.routes == null ? null : device.routes.get(channel);
        if (route == null || (route.ipv4 == null && route.ipv6 == null)) {
            Logger.warn("DiscoveryHelper", "No " + channel + " route to " + device.uuid, null);
            return null;
        }
        Transport transport = null;
        try {
            // IPv4 is preferred, and IPv6 is dialled only when the route has no IPv4 address; the
            // route's unsecure port is used.
            transport = InternalChannel.connect(route.ipv4 != null ? route.ipv4 : route.ipv6, route.unsecurePort,
                    DeviceUtils.DEVICE_MANAGER_SID, TIMEOUT_MS);
            DeviceServiceClient client = (DeviceServiceClient) new DeviceServiceClient.Factory()
                    .getClient(new TBinaryProtocol(transport));
            List<Explorer> local;
            // The local list is fetched while holding the store's monitor, which excludes other
            // code that synchronizes on the same store.
            synchronized (store) {
                local = store.getLocalServices();
            }
            DeviceServices remote = client.exchangeDeviceServices(
                    new DeviceServices(DeviceUtils.getLocalDevice(true), local), provider.getName());
            // A reply without a device is treated like no reply.
            if (remote == null || remote.device == null) {
                return null;
            }
            // Missing or empty remote lists are not written, so nothing is saved for them.
            if (remote.services != null && !remote.services.isEmpty()) {
                DiscoveryStore.saveServices(device.uuid, remote.services);
            }
            // The route used for this exchange is added to the returned device under the same
            // channel.
            remote.device.addRoute(channel, route);
            return remote;
        } catch (Exception e) {
            Logger.warn("DiscoveryHelper", "Service exchange with " + device.uuid + " failed", e);
            return null;
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

    /** The services stored for a hash, for the device; null when the hash is not stored. */
    public static DeviceServices findServicesWithHash(Device device, String hash, DiscoveryStore store,
            Registry registry, DiscoveryProvider provider, boolean exchangeOnMiss) {
        PlatformManager manager = PlatformManager.getInstance();
        // Without a platform manager, a hash, or a registered HashServicesStore there is nothing
        // to query.
        if (manager == null || hash == null || !manager.hasService(HashServicesStore.class)) {
            return null;
        }
        AndroidHashServicesProvider hashes = (AndroidHashServicesProvider) manager.getService(HashServicesStore.class).orNull();
        if (hashes == null || hashes.database == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Selects the services column of rows whose hash matches, with the hash bound as an
            // argument; only the first row is used.
            cursor = hashes.database.query("hashservices", new String[]{"services"}, "hash=?",
                    new String[]{hash}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // The stored blob supplies only the service list; it is paired with the device passed
            // in, not one read from the store.
            return new DeviceServices(device, ServicesSerializer.deserialize(cursor.getBlob(0)));
        } catch (Exception e) {
            Logger.warn("DiscoveryHelper", "Cannot read services of hash " + hash, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** What an explorer found is taken off the platform's records (lifecycle.Explorers.stop). */
    public static void cleanup(DiscoveryProvider provider, Registry registry, DiscoveryHandler handler) {
        Explorers.stop(provider, registry, handler);
    }
}
