/*
 * Declares Room access to the cracks table: a live Flow of every row, a replacing insert and a
 * full delete.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.content.SolraLin
import kotlinx.coroutines.flow.Flow

@Dao
abstract class CrackDao : UpdateDao<SolraLin> {
    @Query("Select * from cracks")
    abstract fun getAll(): Flow<List<SolraLin>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(vararg items: SolraLin)

    @Query("DELETE FROM cracks")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun replaceAll(list: List<SolraLin>) {
        deleteAll()
        insertAll(*list.toTypedArray())
    }
}
