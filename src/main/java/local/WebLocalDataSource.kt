package local

import dao.MediaEntryDao

/**
 * The saved web pages in the app database.
 */
class WebLocalDataSource(val dao: MediaEntryDao)
