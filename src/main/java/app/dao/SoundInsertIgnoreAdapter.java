/*
 * Inserts PrankSound entities into the sounds table but keeps the existing row when a new one
 * conflicts on a constraint; bind fills seven placeholders in the statement's column order.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.PrankSound;

public final class SoundInsertIgnoreAdapter extends EntityInsertionAdapter {
   public SoundInsertIgnoreAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      // OR IGNORE drops a conflicting entity without an error, so the stored row's values, such as
      // its selection, stay as they were.
      return "INSERT OR IGNORE INTO `sounds` (`id`,`color`,`sound`,`name`,`icon`,`category`,`isSelected`) VALUES (?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      PrankSound entity = (PrankSound) o;
      // Null strings are bound as SQL NULL.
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

      // selected becomes 1 or 0 because SQLite stores no boolean type.
      long _tmp = (long)(entity.selected ? 1 : 0);
      statement.bindLong(7, _tmp);
   }
}
