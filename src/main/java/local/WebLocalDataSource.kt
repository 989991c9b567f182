package local

import dao.RatingDao

/**
 * The saved web pages in the app database.
 */
class WebLocalDataSource(val dao: RatingDao)
