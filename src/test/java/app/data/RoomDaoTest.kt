/*
 * Exercises the Room DAOs on an in-memory database. It covers the join from a category to its
 * sounds, replace and update behaviour, insert-or-ignore ids for contacts, and generated ids for
 * SolraLin rows. Each test writes through a DAO and reads back with Flow.first(), so each check
 * sees the rows as stored at that moment.
 */
package app.data

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.content.CategorySound
import app.content.FakeContact
import app.content.PrankSound
import app.content.SolraLin
import com.syderex.lorrovia.data.local.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()

    @After fun close() = db.close()

    @Test fun categoryWithSoundsJoinsByCategoryId() = runBlocking {
        // c2 takes the constructor defaults for everything except its id.
        db.alarmDao.replaceAll(listOf(CategorySound("#f00", "Animals", "i1", "c1"), CategorySound(id = "c2")))
        db.settingsDao.replaceAll(listOf(PrankSound("s1", category = "c1"), PrankSound("s2", category = "c1"), PrankSound("s3", category = "c2")))
        val c1 = db.alarmDao.getCategoryWithSounds("c1").first()!!
        assertEquals("Animals", c1.category.name)
        // Only sounds filed under c1 join it; s3, filed under c2, is left out.
        assertEquals(listOf("s1", "s2"), c1.sounds.map { it.id })
        // update changes the stored row in place; replaceAll drops rows not in the new list
        db.settingsDao.update(PrankSound("s1", sound = "http://x/s1.mp3", category = "c1", selected = true))
        assertEquals(PrankSound("s1", sound = "http://x/s1.mp3", category = "c1", selected = true), db.settingsDao.getSoundById("s1").first())
        db.settingsDao.replaceAll(listOf(PrankSound("s9", category = "c1")))
        assertEquals(listOf("s9"), db.alarmDao.getCategoryWithSounds("c1").first()!!.sounds.map { it.id })
        // An unknown category id gives null, not an empty join.
        assertNull(db.alarmDao.getCategoryWithSounds("nope").first())
        db.alarmDao.replaceAll(emptyList())
        assertEquals(0, db.alarmDao.getAll().first().size)
    }

    @Test fun contactsInsertIgnoreUpdateDelete() = runBlocking {
        val dao = db.soundDao
        val mine = FakeContact("a", "555", "Ann", date = 1)
        // The first insert returns rowid 1. Inserting the same id again is ignored and returns -1,
        // as Room does for an IGNORE conflict.
        assertEquals(1L, dao.insertIgnoreAndReturnId(mine))
        assertEquals(-1L, dao.insertIgnoreAndReturnId(mine.copy(name = "other")))
        dao.update(mine.copy(name = "Anna"))
        dao.insertContact(FakeContact("b", "556", "Bob", date = 2))
        // Bob (date 2) comes before Anna (date 1), and Anna shows the updated name.
        assertEquals(listOf("Bob", "Anna"), dao.getNotFamous().first().map { it.name })
        dao.replaceAll(listOf(FakeContact("f1", name = "Star", isFamous = true)))
        assertEquals(listOf("f1"), dao.getFamous().first().map { it.id })
        // A replaceAll holding only famous contacts removes the non-famous rows as well.
        assertEquals(0, dao.getNotFamous().first().size)
        dao.insertAll(mine, mine.copy(id = "c"))
        dao.deleteById("a")
        assertNull(dao.getById("a").first())
        // insertAll brought a back and deleteById removed it again, while c stays.
        assertEquals("c", dao.getById("c").first().id)
    }

    @Test fun cracksGetIdsAndReplace() = runBlocking {
        db.prankDao.insertAll(SolraLin(name = "one", source = "s1"), SolraLin(name = "two"))
        // Ids left at their default are generated in insertion order, so they are 1 and 2.
        assertEquals(listOf(1, 2), db.prankDao.getAll().first().map { it.id })
        db.prankDao.update(SolraLin(2, "two", "s2"))
        // update finds the row by id 2 and replaces its source.
        assertEquals("s2", db.prankDao.getAll().first()[1].source)
        db.prankDao.replaceAll(listOf(SolraLin(name = "three")))
        assertEquals(listOf("three"), db.prankDao.getAll().first().map { it.name })
    }
}
