package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * ViewModel params
 *
 * @param clazz - ViewModel clazz
 * @param qualifier - ViewModel qualifier
 * @param factory - provides the ViewModel parameters
 * @param extras - state Bundle
 * @param store - ViewModel store
 * @param owner - saved state registry owner
 */
class ViewModelParams<T : Any>(
    val clazz: KClass<T>?,
    val qualifier: Qualifier?,
    val factory: (() -> ParametersHolder)?,
    val extras: Bundle?,
    val store: ViewModelStore,
    val owner: SavedStateRegistryOwner?
)
