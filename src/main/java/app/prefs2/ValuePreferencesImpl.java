/*
 * ExtendedPreferences built on DiscoveryFilterRegistry; getValue returns the public value field,
 * which is null until assigned.
 */
package app.prefs2;

import app.discovery.DiscoveryFilterRegistry;

public class ValuePreferencesImpl extends DiscoveryFilterRegistry implements ExtendedPreferences {
    public String value;

    public ValuePreferencesImpl() {
        super(4);
    }

    @Override // app.prefs2.ValuePreferences
    public String getValue() {
        return this.value;
    }
}
