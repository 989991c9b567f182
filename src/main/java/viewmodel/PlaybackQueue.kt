package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MediaRepository
import app.repository.emitQueryAll
import com.meltetec.screenmirroring.model.dto.Resource
import entity.MediaItem
import error.BaseError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The play queue kept in the app database. [refresh] empties the stored queue and reports it
 * through [queueState]; its observers then store the current queue with [updatePlaylist].
 * [launchPage] reads the stored queue into [mainState].
 */
class PlaybackQueue(private val repository: MediaRepository) : ViewModel() {

    val queueState = MutableLiveData<Resource<Unit>>()
    val mainState = MutableLiveData<Resource<Any>>()

    fun refresh() {
        viewModelScope.launch {
            queueState.value = withContext(Dispatchers.IO) {
                try {
                    repository.localData.dao.deleteAll()
                    Resource.Success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Resource.Error(BaseError.MessageError(e.toString()))
                }
            }
        }
    }

    fun updatePlaylist(playlist: List<MediaItem>) {
        // copied here, on the main thread, as the list keeps changing
        val items = playlist.toList()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.localData.dao.insertAll(items)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun launchPage() {
        viewModelScope.launch {
            flow { emitQueryAll(this, repository) }
                .flowOn(Dispatchers.IO)
                .collect { mainState.value = it }
        }
    }
}
