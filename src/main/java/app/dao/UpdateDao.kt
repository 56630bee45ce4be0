/*
 * Shared update contract: overwrites a stored entity, replacing on constraint conflict.
 */
package app.dao

import androidx.room.OnConflictStrategy
import androidx.room.Update

interface UpdateDao<T> {
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(category: T)
}
