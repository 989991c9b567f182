package channel;

/**
 * The in-process channel: services of this app are called directly, so it holds no resources.
 */
public class MemoryChannelFactory implements ChannelFactory {
    public volatile boolean started;

    @Override
    public String getChannelId() {
        return "memory";
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }
}
