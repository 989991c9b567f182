package di.provider

import org.koin.core.instance.InstanceContext as RouteInfo
import org.koin.core.definition.BeanDefinition as Creator

class FactoryProvider<out T>(creator: Creator<T>) :
    BaseProvider<T>(creator) {

    /**
     * There is no caching here, so every call goes through resolve.
     */
    override fun create(context: RouteInfo): T {
        return resolve(context)
    }
}
