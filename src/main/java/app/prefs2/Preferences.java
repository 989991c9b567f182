/*
 * Read access to string preferences by key, plus key iteration and a byte form.
 */
package app.prefs2;

import java.util.Iterator;

public interface Preferences {
    boolean contains(String str);

    String getString(String str);

    Iterator<String> keys();

    byte[] toBytes();
}
