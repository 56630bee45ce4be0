/*
 * Declares Room access to the contacts table: live Flows split by the isFamous flag, lookup and
 * deletion by id, and inserts that either overwrite an existing contact or skip it.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.content.FakeContact
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ContactDao : UpdateDao<FakeContact> {

    /**
     * isFamous is compared with 1 and 0, so it is stored as an integer flag.
     */
    @Query("Select * from contacts where isFamous == 1")
    abstract fun getFamous(): Flow<List<FakeContact>>

    /**
     * Non-famous contacts come back with the newest date first.
     */
    @Query("Select * from contacts where isFamous == 0 ORDER BY date DESC")
    abstract fun getNotFamous(): Flow<List<FakeContact>>

    @Query("Select * from contacts where id ==:id")
    abstract fun getById(id: String): Flow<FakeContact>

    @Query("DELETE FROM contacts")
    abstract suspend fun deleteAll()

    @Query("DELETE FROM contacts WHERE id = :id")
    abstract suspend fun deleteById(id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(vararg items: FakeContact)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertContact(contact: FakeContact)

    /**
     * Returns the new row id, or -1 when a contact with this id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertIgnoreAndReturnId(contact: FakeContact): Long

    @Transaction
    open suspend fun replaceAll(list: List<FakeContact>) {
        deleteAll()
        insertAll(*list.toTypedArray())
    }
}
