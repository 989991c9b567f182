package channel;

/**
 * A part of the platform's channel layer: a channel factory (internal channels) or an external
 * channel (a transport to other devices). The platform starts and stops each with itself.
 */
public interface ChannelComponent {
    void start();

    void stop();
}
