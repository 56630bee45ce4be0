/*
 * Room database holding four entity tables, with one abstract DAO property for each access
 * interface; Room generates the implementing subclass.
 */
package com.syderex.lorrovia.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.content.CategorySound
import app.content.SolraLin
import app.content.FakeContact
import app.content.PrankSound
import app.dao.CategoryDao
import app.dao.ContactDao
import app.dao.ContactStore
import app.dao.CrackDao

/**
 * Changing any entity needs a higher version and a migration, or Room fails when opening.
 */
@Database(
  entities = [PrankSound::class, CategorySound::class, SolraLin::class, FakeContact::class],
  version = 2,
  exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
  abstract val soundDao: ContactDao
  abstract val alarmDao: CategoryDao
  abstract val prankDao: CrackDao
  abstract val settingsDao: ContactStore
}
