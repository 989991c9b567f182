/*
 * A Room database with MediaItem and MediaEntry tables at schema version 1, with one DAO per
 * entity and a shared instance held in a volatile companion field.
 */
package com.meltetec.screenmirroring.model.local

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.MediaItemDao
import dao.MediaEntryDao
import entity.MediaEntry
import entity.MediaItem

/**
 * App database class
 */
@Database(
    entities = [MediaItem::class, MediaEntry::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun mediaItemDao(): MediaItemDao

    abstract fun mediaEntryDao(): MediaEntryDao

    companion object {
        @Volatile
        var INSTANCE: AppDatabase? = null
    }
}
