/*
 * Holds the shared statement that clears every row of the sounds table, so Room can reuse its
 * compiled form.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SoundDeleteAllStatement extends SharedSQLiteStatement {
   public SoundDeleteAllStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM sounds";
   }
}
