package com.meltetec.screenmirroring.model.dto

import error.BaseError

/**
 * The result of a data request: Success carries the data, Error the error,
 * Loading means nothing has arrived yet.
 */
sealed class Resource<out T>(val data: T? = null) {
    class Success<out T>(val value: T) : Resource<T>(value)
    class Error(val error: BaseError) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}
