/*
 * A single type for preferences that also expose getValue.
 */
package app.prefs2;

public interface ExtendedPreferences extends Preferences, ValuePreferences {
}
