/*
 * Reads every row from the media DAO and emits it once as Success, typed only as Any, or as Error
 * with the exception's text if the read throws.
 */
package app.repository

import error.BaseError
import com.meltetec.screenmirroring.model.dto.Resource
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitQueryAll(flowCollector: FlowCollector<Resource<Any>>, repository: MediaRepository) {
    val result: Resource<Any> = try {
        Resource.Success(
            repository.localData.dao.getAll()
        )
    } catch (e: Exception) {
        e.printStackTrace()
        Resource.Error(BaseError.MessageError(e.toString()))
    }
    flowCollector.emit(result)
}
