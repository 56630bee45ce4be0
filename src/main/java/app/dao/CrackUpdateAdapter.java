/*
 * Rewrites the cracks row whose id equals the entity's id with that entity's id, name and source;
 * Room binds each entity into four placeholders.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.SolraLin;

public final class CrackUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public CrackUpdateAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      // OR REPLACE means a clash with another row's constraint removes that row rather than
      // aborting the update.
      return "UPDATE OR REPLACE `cracks` SET `id` = ?,`name` = ?,`source` = ? WHERE `id` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      SolraLin entity = (SolraLin) o;
      statement.bindLong(1, entity.id);
      if (entity.getName() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, entity.getName());
      }

      if (entity.getSource() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, entity.getSource());
      }

      // The WHERE key is the same id bound into placeholder 1, so the row is found by its current
      // id and keeps it.
      statement.bindLong(4, entity.id);
   }
}
