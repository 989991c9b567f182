package ads;

/**
 * Whether the ad shown when the app opens (the "inter_open" placement) is on.
 */
public class OpenAdSettings {
    public static boolean enabled;
}
