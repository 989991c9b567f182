/*
 * loadMediaList posts Loading at once, then runs query on the IO dispatcher. Back on the main
 * thread it posts Success with the items, or Error holding e.toString(). query picks the
 * collection by type, reads five columns and builds one MediaItem per row that has a path.
 */
package viewmodel

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltetec.screenmirroring.model.dto.Resource
import entity.MediaItem
import error.BaseError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The phone's photos (type 0), videos (1) or music (2) from the MediaStore, newest first. Each
 * item's url is its file path as the media server serves it.
 */
class MediaListViewModel(private val context: Context) : ViewModel() {

    val resource = MutableLiveData<Resource<List<MediaItem>>>()

    fun loadMediaList(type: Int) {
        resource.value = Resource.Loading
        viewModelScope.launch {
            resource.value = withContext(Dispatchers.IO) {
                try {
                    Resource.Success(query(type))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Resource.Error(BaseError.MessageError(e.toString()))
                }
            }
        }
    }

    @Suppress("DEPRECATION") // DATA is the file path, which the player and the server open
    private fun query(type: Int): List<MediaItem> {
        // Any type other than 0 or 1, negative ones included, reads the audio collection.
        val uri = when (type) {
            0 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            1 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        // This order fixes the cursor indexes below: 0 path, 1 display name, 2 title, 3 MIME type,
        // 4 modified time.
        val projection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED
        )
        val items = ArrayList<MediaItem>()
        // A null cursor leaves the list empty instead of failing; use closes the cursor even when
        // a row throws.
        context.contentResolver.query(
            uri, projection, null, null, "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a path are skipped. A missing name falls back to the last path
                // segment, so "/sdcard/a/b.mp4" gives "b.mp4".
                val path = cursor.getString(0) ?: continue
                val name = cursor.getString(1) ?: path.substringAfterLast('/')
                // index is the item's position in the returned list, so skipped rows leave no
                // gaps. Uri.encode keeps '/' as is, so only the other reserved characters of the
                // path are escaped.
                items.add(
                    MediaItem(
                        path = path,
                        name = name,
                        title = cursor.getString(2) ?: name,
                        url = Uri.encode(path, "/"),
                        mimeType = cursor.getString(3).orEmpty(),
                        index = items.size,
                        time = cursor.getLong(4)
                    )
                )
            }
        }
        return items
    }
}
