/*
 * Preferences that also expose one value string besides their keys.
 */
package app.prefs2;

public interface ValuePreferences extends Preferences {
    String getValue();
}
