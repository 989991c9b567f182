package app.repository

import com.meltetec.screenmirroring.model.dto.Resource
import entity.MediaEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import local.WebLocalDataSource
import remote.WebRemoteDataSource

/**
 * Stores both data sources; each call runs one suspend function of this package on ioDispatcher
 * as a flow of one value.
 */
class WebRepository(
    val mLocalData: WebLocalDataSource,
    val mRemoteData: WebRemoteDataSource,
    val ioDispatcher: CoroutineDispatcher,
) {
    fun localWebList() =
        flow<Resource<MutableList<MediaEntry>>> { emitLocalWebList(this, this@WebRepository) }.flowOn(ioDispatcher)

    fun insert(webItem: MediaEntry) =
        flow<Resource<Long>> { emitInsert(this, this@WebRepository, webItem) }.flowOn(ioDispatcher)

    fun fetchUrlIconPath(url: String, iconPath: String) =
        flow<Resource<String>> { emitFetchUrlIconPath(this, this@WebRepository, url, iconPath) }.flowOn(ioDispatcher)
}
