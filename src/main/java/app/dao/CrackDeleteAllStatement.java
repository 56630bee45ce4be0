/*
 * Holds the shared statement that empties the whole cracks table, so Room can reuse one compiled
 * copy across executions.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CrackDeleteAllStatement extends SharedSQLiteStatement {
   public CrackDeleteAllStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM cracks";
   }
}
