/*
 * Removes a SolraLin from the cracks table by its numeric id; Room prepares the DELETE once and
 * calls bind with each entity to fill its single placeholder.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.SolraLin;

public final class CrackDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public CrackDeleteAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `cracks` WHERE `id` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      statement.bindLong(1, ((SolraLin) o).id);
   }
}
