package com.pelvevan.videobomb.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.EntryStore
import app.data.LevelState
import app.data.StateStore
import app.data.UsageRecord
import app.data.UsageStore
import app.data.VideoEntity

/**
 * The app's database: the videos it knows locally, the download queue and watch progress.
 * Room.databaseBuilder finds the hand-written AppDatabase_Impl by name.
 */
@Database(entities = [VideoEntity::class, LevelState::class, UsageRecord::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun videoDao(): EntryStore

    abstract fun stateStore(): StateStore

    abstract fun usageStore(): UsageStore
}
