package app.repository

import ab.f_2
import local.MediaLocalDataSource

/**
 * Only stores its constructor arguments. QueryAllSuspend reaches the DAO through localData.
 */
class MediaRepository(
    val localData: MediaLocalDataSource,
    val ioDispatcher: f_2,
)
