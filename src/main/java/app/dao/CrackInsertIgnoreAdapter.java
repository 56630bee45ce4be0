/*
 * Inserts SolraLin entities into the cracks table but leaves an existing conflicting row
 * untouched; bind fills id, name and source in placeholder order.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.SolraLin;

public final class CrackInsertIgnoreAdapter extends EntityInsertionAdapter {
   public CrackInsertIgnoreAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      // OR IGNORE skips a conflicting entity without raising an error; nullif turns an id of 0
      // into NULL, exactly as in the replacing insert.
      return "INSERT OR IGNORE INTO `cracks` (`id`,`name`,`source`) VALUES (nullif(?, 0),?,?)";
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

   }
}
