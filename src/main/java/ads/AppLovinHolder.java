/*
 * Shared SDK reference; NativeAdController refuses every load while it is null.
 */
package ads;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinHolder {
    public static AppLovinSdk sdk;
}
