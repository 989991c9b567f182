/*
 * Asks the remote data source for an icon path for a URL, then emits one Resource: Success with
 * the returned string, or Error if the call throws.
 */
package app.repository

import error.BaseError
import com.meltetec.screenmirroring.model.dto.Resource
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitFetchUrlIconPath(
    flowCollector: FlowCollector<Resource<String>>,
    repository: WebRepository, url: String, iconPath: String) {
    val result: Resource<String> = try {
        Resource.Success(
            repository.mRemoteData.fetchIcon(url, iconPath)
        )
    } catch (e: Exception) {
        e.printStackTrace()
        // Every exception maps to code -1 with the same fixed message, so callers cannot tell
        // failures apart.
        Resource.Error(BaseError.CodeError(-1, "network error"))
    }
    flowCollector.emit(result)
}
