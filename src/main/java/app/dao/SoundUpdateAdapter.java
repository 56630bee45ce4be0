/*
 * Overwrites the sounds row whose id equals the entity's id with all seven of the entity's values;
 * Room calls bind for each entity and reports how many rows changed.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.PrankSound;

public final class SoundUpdateAdapter extends EntityDeletionOrUpdateAdapter {
   public SoundUpdateAdapter(RoomDatabase __db) {
      super(__db);
   }

   @Override
   public final String createQuery() {
      // Placeholders 1 to 7 carry the new values and 8 is the WHERE key; OR REPLACE makes a clash
      // with another row's constraint delete that row instead of aborting.
      return "UPDATE OR REPLACE `sounds` SET `id` = ?,`color` = ?,`sound` = ?,`name` = ?,`icon` = ?,`category` = ?,`isSelected` = ? WHERE `id` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object o) {
      PrankSound entity = (PrankSound) o;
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

      long _tmp = (long)(entity.selected ? 1 : 0);
      statement.bindLong(7, _tmp);
      // The key is bound from the same getId as placeholder 1, so the row keeps its id; a null id
      // matches no row and nothing is updated.
      if (entity.getId() == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, entity.getId());
      }

   }
}
