/*
 * Puts one key, then reads it back through other casings, checks the key list and the stored
 * value, and checks the wildcard.
 */
package app.prefs2

import org.junit.Assert.*
import org.junit.Test

/** Header-style values: case-insensitive lookup, "" when absent, and the wildcard. */
class Prefs2Test {
    @Test
    fun valuesAreFoundWhateverTheCaseAndTheWildcardIsAStar() {
        val values = ValuePreferencesImpl()
        values.putString("Content-Type", "text/plain")
        values.value = "v"
        assertTrue(values.contains("content-type"))
        assertEquals("text/plain", values.getString("CONTENT-TYPE"))
        assertEquals("", values.getString("Accept"))
        // The key list keeps the casing used when the key was put, not the casing used to look it
        // up.
        assertEquals(listOf("Content-Type"), values.keys().asSequence().toList())
        assertEquals("v", values.getValue())
        assertEquals("*", WildcardPreferencesImpl().wildcard)
    }
}
