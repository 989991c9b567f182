/*
 * Inserts one MediaEntry through the local DAO, then emits one Resource: Success with the Long the
 * DAO returns, or Error if the insert throws.
 */
package app.repository

import error.BaseError
import com.meltetec.screenmirroring.model.dto.Resource
import entity.MediaEntry
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitInsert(flowCollector: FlowCollector<Resource<Long>>, repository: WebRepository, webItem: MediaEntry) {
    val result: Resource<Long> = try {
        Resource.Success(
            repository.mLocalData.dao.insert(webItem)
        )
    } catch (e: Exception) {
        e.printStackTrace()
        // The error keeps the exception's own text via toString.
        Resource.Error(BaseError.MessageError(e.toString()))
    }
    flowCollector.emit(result)
}
