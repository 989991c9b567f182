package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.MediaItem

/**
 * The media_item table: the media files kept for playing on the TV, in their play order.
 */
@Dao
interface MediaItemDao {
    @Query("SELECT * FROM media_item ORDER BY `index`")
    fun getAll(): List<MediaItem>

    @Query("DELETE FROM media_item")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<MediaItem>)
}
