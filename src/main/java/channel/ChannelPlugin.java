package channel;

/**
 * A plugin factory that brings channel components to the platform.
 */
public interface ChannelPlugin {
    ChannelComponent[] getComponents();
}
