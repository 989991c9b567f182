package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entity.MediaEntry

/**
 * The media_entry table: the web pages the user saved, oldest first.
 */
@Dao
interface MediaEntryDao {
    @Query("SELECT * FROM media_entry ORDER BY id")
    fun getAll(): MutableList<MediaEntry>

    /** Returns the new row id. */
    @Insert
    fun insert(entry: MediaEntry): Long
}
