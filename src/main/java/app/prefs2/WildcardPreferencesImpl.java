/*
 * WildcardPreferences built on DiscoveryFilterRegistry; getWildcard returns the public wildcard
 * field, which starts as "*" and can be reassigned.
 */
package app.prefs2;

import app.discovery.DiscoveryFilterRegistry;

public class WildcardPreferencesImpl extends DiscoveryFilterRegistry implements WildcardPreferences {
    public String wildcard = "*";

    public WildcardPreferencesImpl() {
        super(4);
    }

    @Override // app.prefs2.WildcardPreferences
    public String getWildcard() {
        return this.wildcard;
    }
}
