/*
 * When invoked, builds a message that quotes the full class name and the qualifier and ends with
 * "look at scope source".
 */
package di.errors

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

internal class ScopeSourceError(val key: KClass<*>, val scope: Qualifier) : () -> String {
  override operator fun invoke(): String {
    return "'" + key.getFullName() + "'" + " - q:'" + scope + "' look at scope source"
  }
}
