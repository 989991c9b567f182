package di.provider

import app.route.RouteInfo
import definition.Creator

class FactoryProvider<out T>(creator: Creator<T>) :
    BaseProvider<T>(creator) {

    /**
     * There is no caching here, so every call goes through resolve.
     */
    override fun create(context: RouteInfo): T {
        return resolve(context)
    }
}
