package di.errors

import kotlin.reflect.KClass

/**
 * Message is built only when invoked; names the key and the scope whose source is checked.
 */
internal class ScopeSourceError(val key: KClass<*>, val scope: oe.a_2) : () -> String {
  override operator fun invoke(): String {
    return "'" + re.a_2.a(key) + "'" + " - q:'" + scope + "' look at scope source"
  }
}
