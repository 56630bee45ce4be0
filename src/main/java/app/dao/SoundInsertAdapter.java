/*
 * Writes PrankSound entities into the sounds table, overwriting any row they conflict with on a
 * constraint; bind maps the six string fields and the selected flag onto seven placeholders in
 * column order.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.PrankSound;

public final class SoundInsertAdapter extends EntityInsertionAdapter {
   public SoundInsertAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      // Placeholder order must match this column list: bind uses 1 for id through 7 for
      // isSelected.
      return "INSERT OR REPLACE INTO `sounds` (`id`,`color`,`sound`,`name`,`icon`,`category`,`isSelected`) VALUES (?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      PrankSound entity = (PrankSound) o;
      // Null strings go through bindNull, so the column stores SQL NULL.
      if (entity.getId() == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, entity.getId());
      }

      if (entity.getColor() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, entity.getColor());
      }

      if (entity.getSound() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, entity.getSound());
      }

      if (entity.getName() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, entity.getName());
      }

      if (entity.getIcon() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, entity.getIcon());
      }

      if (entity.getCategory() == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, entity.getCategory());
      }

      // SQLite has no boolean type, so selected is stored as 1 or 0; the read in SoundDao turns
      // any nonzero value back into true.
      long _tmp = (long)(entity.selected ? 1 : 0);
      statement.bindLong(7, _tmp);
   }
}
