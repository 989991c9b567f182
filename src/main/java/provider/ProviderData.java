/*
 * Keeps the three constructor arguments in final fields without checking them, so any of them may
 * be null.
 */
package provider;

/**
 * A provider's owner, configuration and callback.
 */
public class ProviderData {
    public final Object owner;
    public final ProviderConfig config;
    public final ProviderCallback callback;

    public ProviderData(Object owner, ProviderConfig config, ProviderCallback callback) {
        this.owner = owner;
        this.config = config;
        this.callback = callback;
    }
}
