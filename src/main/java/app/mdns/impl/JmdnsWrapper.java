package app.mdns.impl;

import java.io.IOException;
import java.net.InetAddress;

import mdns.MdnsClient;

/**
 * The mDNS client (mdns.MdnsClient) under the name the start task creates it by.
 */
public class JmdnsWrapper extends MdnsClient {
    public JmdnsWrapper(InetAddress address, String name) throws IOException {
        super(address, name);
    }
}
