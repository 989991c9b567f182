package di.provider

import org.koin.core.definition.BeanDefinition
import org.koin.core.error.InstanceCreationException
import org.koin.core.instance.InstanceContext
import org.koin.core.parameter.emptyParametersHolder
import org.koin.mp.KoinPlatformTools

/**
 * Holds one definition (Koin's InstanceFactory): [resolve] runs the definition in the context's
 * scope with the context's parameters; [create] is each holder's policy (a new or a stored instance).
 */
abstract class BaseProvider<out T>(private val creator: BeanDefinition<T>) {

    /**
     * A failing definition is logged with its stack and thrown again as InstanceCreationException.
     */
    open fun resolve(context: InstanceContext): T {
        context.logger.debug("| (+) '$creator'")
        try {
            val parameters = context.parameters ?: emptyParametersHolder()
            return creator.definition.invoke(context.scope, parameters)
        } catch (e: Exception) {
            val stack = KoinPlatformTools.getStackTrace(e)
            context.logger.error("* Instance creation error : could not create instance for '$creator': $stack")
            throw InstanceCreationException("Could not create instance for '$creator'", e)
        }
    }

    abstract fun create(context: InstanceContext): T
}
