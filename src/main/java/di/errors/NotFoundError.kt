package di.errors

import kotlin.reflect.KClass

/**
 * Message is built only when invoked; names the key and scope with a "not found" suffix.
 */
internal class NotFoundError(val key: KClass<*>, val scope: oe.a_2) : () -> String {
  override operator fun invoke(): String {
    return "'" + re.a_2.a(key) + "'" + " - q:'" + scope + "' not found"
  }
}
