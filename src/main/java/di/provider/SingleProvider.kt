/*
 * Keeps the first resolved instance and returns it from then on; creation is synchronized, so
 * concurrent first calls resolve only once.
 */
package di.provider

import org.koin.core.instance.InstanceContext
import org.koin.core.definition.BeanDefinition

class SingleProvider<out T>(creator: BeanDefinition<T>) :
    BaseProvider<T>(creator) {
    private var instance: T? = null

    override fun resolve(context: InstanceContext): T {
        // Once an instance is cached, it is returned without calling the base resolve.
        return instance ?: super.resolve(context)
    }

    override fun create(context: InstanceContext): T {
        synchronized(this) {
            if (instance == null) {
                instance = resolve(context)
            }
        }
        return instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }
}
