package local

import dao.MediaItemDao

/**
 * The media files kept in the app database.
 */
class MediaLocalDataSource(val dao: MediaItemDao)
