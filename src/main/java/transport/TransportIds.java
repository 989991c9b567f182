package transport;

import app.discovery.TransportProvider;

/**
 * The explorer that stands for a transport (channel) in searches.
 */
public class TransportIds {
    public static String toExplorerId(String transport) {
        String explorer = TransportProvider.CHANNEL_ALIASES.get(transport);
        return explorer != null ? explorer : transport;
    }
}
