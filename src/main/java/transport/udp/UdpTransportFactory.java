/*
 * Builds UDP transports and maps udp URIs to network routes. buildTransport is the core: without a
 * route it returns a receiving UdpServerTransport, with one it returns a sending
 * UdpClientTransport aimed at the route's address and unsecure port. resolveAddress turns a udp
 * URI naming a device into that device's inet route carrying the URI's port, and getConnectionInfo
 * describes a server transport's local port as a udp URI. Listener, local-address and description
 * methods return null.
 */
package transport.udp;

import app.device.rpc.Device;
import app.device.rpc.Route;
import app.net.socket.ServerTransport;
import app.net.socket.Transport;
import app.net.socket.TransportException;
import app.network.NetworkUtils;

import text.StringUtil;

import factory.BaseTransportFactory;
import factory.Features;
import factory.TransportArgs;
import factory.TransportFactory;

import app.util.DeviceUtils;
import util.Logger;
import util.TransportListener;

import java.net.DatagramSocket;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Transport factory for UDP protocol.
 */
public class UdpTransportFactory implements TransportFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getProtocolName() {
        return "udp";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isStreaming() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supportsBroadcast() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Features getFeatures() {
        Features f = new Features();
        // Advertises a data channel without reliability, since UDP does not guarantee delivery.
        f.features.put(Features.Feature.DATA_CHANNEL, Boolean.TRUE);
        f.features.put(Features.Feature.DATA_CHANNEL_RELIABILITY, Boolean.FALSE);
        return f;
    }

    /**
     * Orders factories by their features.
     */
    @Override
    public int compareTo(Object o) {
        BaseTransportFactory other = (BaseTransportFactory) o;
        // Ordering is decided entirely by comparing the two factories' feature sets.
        return getFeatures().compareTo(other.getFeatures());
    }

    @Override
    public void start() {
        Logger.debug("TUDPTransportFactory", "UDP Transport factory started", null);
    }

    @Override
    public void stop() {
        Logger.debug("TUDPTransportFactory", "UDP Transport factory stopped", null);
    }

    @Override
    public void addListener(TransportListener listener) {

    }

    @Override
    public Transport createTransport(TransportArgs args)
            throws TransportException {
        // Delegates to buildTransport so both entry points produce the same transport.
        return buildTransport(args);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ServerTransport getPeerListener() throws TransportException {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ServerTransport getDataListener() throws TransportException {
        return null;
    }

    @Override
    public Route createAddress(String address, Transport transport) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Route resolveAddress(String address) throws TransportException {
        // A null or empty address resolves to no route rather than an error.
        if (StringUtil.isNullOrEmpty(address)) {
            return null;
        }
        // URI.create throws IllegalArgumentException for malformed input, not a
        // TransportException.
        URI uri = URI.create(address);
        String scheme;
        if (!"udp".equals((scheme = uri.getScheme()))) {
            throw new TransportException("Communication channel id :" + scheme
                                                 + " is not supported by " + this);
        }

        String deviceId = uri.getHost();
        Device device = DeviceUtils.findDevice(deviceId);
        if (device == null || device.routes == null || !device.routes.containsKey("inet")) {
            throw new TransportException("Device :" + deviceId + " is not reacheable");
        }
        Route route;
        Route r = device.routes.get("inet");
        route = new Route(r);
        route.setUnsecurePort(uri.getPort());
        route.setSecurePort(-1);

        return route;
    }

    /**
     * Not implemented.
     */
    @Override
    public String processRequest(ServerTransport transport, boolean secure)
            throws TransportException {
        throw new UnsupportedOperationException("Operation not yet implemented");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Route getLocalAddress() throws TransportException {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String describeAddress(Route address) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getConnectionInfo(Transport transport)
            throws TransportException {
        if (transport instanceof UdpServerTransport) {
            DatagramSocket transportSocket = ((UdpServerTransport) transport).socket;
            // DatagramSocket reports -1 for a closed socket, which has no address to describe.
            int port = transportSocket.getLocalPort();
            if (port == -1) {
                throw new TransportException("Transport doesn't contain a valid port");
            }
            try {
                return new URI("udp", null,
                               NetworkUtils.getIpAddress(), port, null, null, null).toString();
            } catch (URISyntaxException e) {
                throw new TransportException("Could not create a String connection info", e);
            }
        } else {
            throw new TransportException("Unsupported class as param");
        }
    }

    /**
     * Method to create an appropriate UDP transport depending on the params.
     *
     * @param args the params.
     */
    @Override
    public Transport buildTransport(TransportArgs args)
            throws TransportException {
        // Both null args and args without a route lead to a server transport.
        Route inetRoute = args == null ? null : args.route;
        if (inetRoute == null) {
            // Without a route, create a transport that receives incoming datagrams
            return new UdpServerTransport();
        }
        String ipv4 = inetRoute.ipv4;
        String ipv6 = inetRoute.ipv6;
        // A route with neither address yields null, not an exception.
        if (StringUtil.isNullOrEmpty(ipv4) && StringUtil.isNullOrEmpty(ipv6)) {
            return null;
        }
        UdpClientTransport transport = null;
        // IPv4 is preferred and IPv6 used only when no IPv4 address is set; both use the route's
        // unsecure port.
        if (!StringUtil.isNullOrEmpty(ipv4)) {
            transport = new UdpClientTransport(ipv4, inetRoute.unsecurePort);
        } else if (!StringUtil.isNullOrEmpty(ipv6)) {
            transport = new UdpClientTransport(ipv6, inetRoute.unsecurePort);
        }

        return transport;
    }
}
