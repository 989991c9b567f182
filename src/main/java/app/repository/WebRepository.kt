package app.repository

import ab.f_2
import local.WebLocalDataSource
import remote.WebRemoteDataSource

/**
 * Only stores both data sources; the suspend functions in this package reach them through it.
 */
class WebRepository(
    val mLocalData: WebLocalDataSource,
    val mRemoteData: WebRemoteDataSource,
    val ioDispatcher: f_2,
)
