/*
 * Inserts SolraLin entities into the cracks table, replacing any row they conflict with on a
 * constraint; bind copies id, name and source into the three placeholders.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.SolraLin;

public final class CrackInsertAdapter extends EntityInsertionAdapter {
   public CrackInsertAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      // nullif sends NULL in place of an id of 0, so an entity with id 0 is not stored under key
      // 0, while an id such as 5 passes through unchanged.
      return "INSERT OR REPLACE INTO `cracks` (`id`,`name`,`source`) VALUES (nullif(?, 0),?,?)";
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
