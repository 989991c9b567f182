package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A web page tile: a saved site (iconPath is its fetched icon) or a built-in one (iconRes).
 */
@Entity(tableName = "media_entry")
data class MediaEntry(
    @PrimaryKey(autoGenerate = true) @JvmField var id: Int = 0,
    @JvmField var title: String = "",
    @JvmField var url: String = "",
    @JvmField var iconPath: String = "",
    @JvmField var iconRes: Int = 0,
)
