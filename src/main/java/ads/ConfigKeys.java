package ads;

/**
 * The settings the ad SDK core starts with.
 */
public class ConfigKeys {
    public final Model model;

    public ConfigKeys(Model model) {
        this.model = model;
    }

    public static class Model {
        /** The SDK's config server; empty when none is set. */
        public String baseUrl;
        public String mediationKey;
        public String device;
        public String deviceToken;
        public Boolean enableLog;
    }
}
