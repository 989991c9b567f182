/*
 * Preferences that also expose a wildcard string.
 */
package app.prefs2;

public interface WildcardPreferences extends Preferences {
    String getWildcard();
}
