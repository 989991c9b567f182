package com.meltetec.screenmirroring.model.dto

import error.BaseError

/**
 * The result of a data request: ResourceDeleted carries the data, ResourceSelected the error,
 * ResourceCleared means nothing has arrived yet.
 */
sealed class Resource<out T>(val data: T? = null) {
    class ResourceDeleted<out T>(val value: T) : Resource<T>(value)
    class ResourceSelected(val error: BaseError) : Resource<Nothing>()
    object ResourceCleared : Resource<Nothing>()
}
