package local

import dao.HistoryDao

/**
 * The media files kept in the app database.
 */
class MediaLocalDataSource(val dao: HistoryDao)
