package ads;

/**
 * The ad format of a source, as coded by the "option" value of the ad config. Events carry its
 * name and code.
 */
public enum AdFormat {
    UNKNOWN(0, "unknown"),
    INTERSTITIAL(1, "interstitial"),
    NATIVE(2, "native"),
    BANNER(3, "banner"),
    APP_OPEN(4, "app_open"),
    REWARDED(5, "rewarded");

    public final int value;
    public final String typeName;
    public final String typeId;

    AdFormat(int value, String typeName) {
        this.value = value;
        this.typeName = typeName;
        this.typeId = String.valueOf(value);
    }

    /** An option without a format of its own is reported as UNKNOWN. */
    public static AdFormat fromValue(int value) {
        for (AdFormat format : values()) {
            if (format.value == value) {
                return format;
            }
        }
        return UNKNOWN;
    }
}
