/*
 * Declares Room queries on the sounds table, including a transactional replaceAll built from
 * deleteAll and insertAll.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.content.PrankSound
import kotlinx.coroutines.flow.Flow

/**
 * DAO of the sounds table (implemented by SoundDao).
 */
@Dao
abstract class ContactStore : UpdateDao<PrankSound> {
    /**
     * Returns a Flow that Room queries again whenever the sounds table changes.
     */
    @Query("Select * from sounds where id == :id")
    abstract fun getSoundById(id: String): Flow<PrankSound>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(vararg items: PrankSound)

    @Query("DELETE FROM sounds")
    abstract suspend fun deleteAll()

    /**
     * Delete then insert in one transaction, so a failed insert keeps the old sounds.
     */
    @Transaction
    open suspend fun replaceAll(list: List<PrankSound>) {
        deleteAll()
        // Spreads the list into the vararg. REPLACE overwrites a row with the same id, so when an
        // id repeats in the list, the last entry wins.
        insertAll(*list.toTypedArray())
    }
}
