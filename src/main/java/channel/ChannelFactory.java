package channel;

/**
 * A factory of internal channels (between services of this device), keyed in the platform by its id.
 */
public interface ChannelFactory extends ChannelComponent {
    String getChannelId();
}
