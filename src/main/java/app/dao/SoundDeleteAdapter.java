/*
 * Deletes a PrankSound's row from the sounds table by its string id. A null id binds SQL NULL,
 * which `id` = NULL never matches, so nothing is deleted.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.PrankSound;

public final class SoundDeleteAdapter extends EntityDeletionOrUpdateAdapter {
   public SoundDeleteAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `sounds` WHERE `id` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      PrankSound entity = (PrankSound) o;
      if (entity.getId() == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, entity.getId());
      }

   }
}
