/*
 * Resolves the bean definition anew on each create call and keeps nothing between calls.
 */
package di.provider

import org.koin.core.instance.InstanceContext
import org.koin.core.definition.BeanDefinition

class FactoryProvider<out T>(creator: BeanDefinition<T>) :
    BaseProvider<T>(creator) {

    override fun create(context: InstanceContext): T {
        return resolve(context)
    }
}
