package options;

import channel.ChannelFactory;
import channel.ExternalChannel;

import platform.core.FactoryRegistry;
import platform.core.ServiceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared part of platform options: the plugin factories, the plugin class names to load, the
 * services registered by plugins, and the helpers that key channels by their id.
 */
public class PlatformOptionsBase {
    public static final FactoryRegistry factoryRegistry = new FactoryRegistry();
    public static final Plugins plugins = new Plugins();

    public Map services = new HashMap();

    public static class Plugins {
        /** Class names of the plugins to load; this app ships none. */
        public final List<String> classNames = new ArrayList<String>();
    }

    public void addExternalChannel(Map map, ExternalChannel channel) {
        map.put(channel.getChannelId(), channel);
    }

    public void addChannelFactory(Map map, ChannelFactory factory) {
        map.put(factory.getChannelId(), factory);
    }
}
