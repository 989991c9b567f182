package mdns;

import app.discovery.JmdnsServiceListener;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.impl.JmDNSImpl;

import serviceinfo.MdnsServiceInfo;

/**
 * The mDNS responder and browser on one address (JmDNS).
 */
public class MdnsClient {
    public final JmDNS jmdns;

    public MdnsClient(InetAddress address, String name) throws IOException {
        jmdns = JmDNS.create(address, name);
    }

    public void registerService(MdnsServiceInfo serviceInfo) throws IOException {
        jmdns.registerService(serviceInfo.info);
    }

    public void unregisterAllServices() {
        jmdns.unregisterAllServices();
    }

    public void addServiceListener(String type, JmdnsServiceListener listener) {
        jmdns.addServiceListener(type, listener);
    }

    public void removeServiceListener(String type, JmdnsServiceListener listener) {
        jmdns.removeServiceListener(type, listener);
    }

    /** Asks the network for a service's details; the listener hears of them when they arrive. */
    public void resolveService(String type, String name, String subtype) {
        jmdns.requestServiceInfo(type, name, false);
    }

    /** Forgets every record heard so far, so services are found and resolved anew. */
    public void reset() {
        if (jmdns instanceof JmDNSImpl) {
            ((JmDNSImpl) jmdns).getCache().clear();
        }
    }

    public void close() throws IOException {
        jmdns.close();
    }
}
