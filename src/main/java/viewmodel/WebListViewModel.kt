package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.WebRepository
import com.meltetec.screenmirroring.model.dto.Resource
import entity.MediaEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The web list screen's data: the saved pages plus the built-in ones, and the result of saving a
 * page (the new row id).
 */
class WebListViewModel(private val repository: WebRepository) : ViewModel() {

    val dataLiveData = MutableLiveData<Resource<Long>>()
    val listLiveData = MutableLiveData<Resource<MutableList<MediaEntry>>>()

    fun fetchWebs() {
        viewModelScope.launch {
            repository.localWebList().collect { listLiveData.value = it }
        }
    }

    /**
     * Saves the page with the address of its site's icon, or with none when the site gives no icon.
     */
    suspend fun addWeb(name: String, url: String) {
        val icon = repository.fetchUrlIconPath(url, "/favicon.ico").first()
        repository.insert(MediaEntry(0, name, url, icon.data ?: "", 0)).collect { dataLiveData.value = it }
    }
}
