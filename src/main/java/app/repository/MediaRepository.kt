package app.repository

import com.meltetec.screenmirroring.model.dto.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import local.MediaLocalDataSource

/**
 * Stores its constructor arguments. emitQueryAll reaches the DAO through localData.
 */
class MediaRepository(
    val localData: MediaLocalDataSource,
    val ioDispatcher: CoroutineDispatcher,
) {
    fun queryAll() = flow<Resource<Any>> { emitQueryAll(this, this@MediaRepository) }.flowOn(ioDispatcher)
}
