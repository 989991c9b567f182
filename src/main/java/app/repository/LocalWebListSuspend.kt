/*
 * Reads the saved MediaEntry rows from the local DAO, adds three fixed entries, and emits the
 * combined list once as Success, or as Error if any step throws.
 */
package app.repository

import error.BaseError
import com.meltetec.screenmirroring.model.dto.Resource
import entity.MediaEntry
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitLocalWebList(flowCollector: FlowCollector<Resource<MutableList<MediaEntry>>>, repository: WebRepository) {
    val result: Resource<MutableList<MediaEntry>> = try {
        // Built-in sites appended after the saved entries
        val youtube = MediaEntry(0, "Youtube", "https://m.youtube.com", "", 2131231690)
        val google = MediaEntry(0, "Google", "https://www.google.com", "", 2131231048)
        val facebook = MediaEntry(0, "Facebook", "https://m.facebook.com", "", 2131231046)
        // The DAO's list is extended in place, so two saved rows give five entries, with Youtube,
        // Google and Facebook last. A saved row with the same URL as a built-in stays, so that
        // site appears twice.
        val all = repository.mLocalData.dao.getAll()
        all.add(youtube)
        all.add(google)
        all.add(facebook)
        Resource.Success(all)
    } catch (e: Exception) {
        e.printStackTrace()
        Resource.Error(BaseError.MessageError(e.toString()))
    }
    flowCollector.emit(result)
}
