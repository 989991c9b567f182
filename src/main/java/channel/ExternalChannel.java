package channel;

/**
 * A channel to other devices (a transport protocol), keyed in the platform by its channel id.
 */
public interface ExternalChannel extends ChannelComponent {
    String getChannelId();
}
