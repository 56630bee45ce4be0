/*
 * Declares Room reads and writes over the categories table; reads come back as Flows that re-emit
 * when the table changes, and inserts replace rows with a clashing key.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.content.CategorySound
import app.content.CategoryWithSounds
import kotlinx.coroutines.flow.Flow

@Dao
abstract class CategoryDao : UpdateDao<CategorySound> {
    @Query("Select * from categories")
    abstract fun getAll(): Flow<List<CategorySound>>

    @Transaction
    @Query("Select * from categories where id like :id ")
    abstract fun getCategoryWithSounds(id: String?): Flow<CategoryWithSounds?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(vararg items: CategorySound)

    @Query("DELETE FROM categories")
    abstract fun deleteAll()

    @Transaction
    open suspend fun replaceAll(list: List<CategorySound>) {
        deleteAll()
        // Shares the transaction with the delete, so a failed insert also rolls the delete back.
        insertAll(*list.toTypedArray())
    }
}
