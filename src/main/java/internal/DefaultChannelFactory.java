package internal;

import app.channel.InternalChannel;

import channel.ChannelFactory;

import java.net.InetAddress;

/**
 * The internal channel to the services hosted on this device: the service router on loopback.
 */
public class DefaultChannelFactory implements ChannelFactory {
    public volatile boolean started;

    @Override
    public String getChannelId() {
        return "inet";
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    /** A channel to the router at the given port of this device. */
    public InternalChannel open(int port) {
        return new InternalChannel(getChannelId(), InetAddress.getLoopbackAddress().getHostAddress(), port);
    }
}
