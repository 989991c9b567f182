package app.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Holds a ViewModelStore and its SavedStateRegistryOwner.
 */
class StoreHolder(
    val store: ViewModelStore?,
    val owner: SavedStateRegistryOwner? = null
)
