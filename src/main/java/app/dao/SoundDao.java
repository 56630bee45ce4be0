/*
 * Reads and writes the sounds table on one RoomDatabase: the constructor builds the statement
 * adapters, and the callables in this package reach them through the public fields. The update,
 * deleteAll and insertAll methods each wrap a Callable that opens its own transaction and hand it
 * to CoroutinesRoom.execute, which suspends the caller. getSoundById returns a Flow that re-runs
 * its query whenever the sounds table changes. replaceAll runs the inherited ContactStore body
 * inside withTransaction through SoundInsertAllTransaction, which calls back into superReplaceAll.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.content.PrankSound;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SoundDao extends ContactStore {
   /**
    * Every callable and query below runs against this database, and the adapters are bound to it
    * as well.
    */
   public final RoomDatabase __db;
   /**
    * Used by insertAll via SoundInsertArrayCallable; its INSERT OR REPLACE overwrites any row a
    * new sound conflicts with.
    */
   public final SoundInsertAdapter __insertionAdapterOfPrankSound;
   /**
    * Used by update via SoundUpsertCallable.
    */
   public final SoundUpdateAdapter __updateAdapterOfPrankSound;
   /**
    * Acquired and released by SoundDeleteAllCallable for each deleteAll call.
    */
   public final SoundDeleteAllStatement __preparedStmtOfDeleteAll;

   public SoundDao(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfPrankSound = new SoundInsertAdapter(__db);
      new SoundInsertIgnoreAdapter(__db);
      new SoundDeleteAdapter(__db);
      this.__updateAdapterOfPrankSound = new SoundUpdateAdapter(__db);
      this.__preparedStmtOfDeleteAll = new SoundDeleteAllStatement(__db);
   }

   @Override
   public final Object update(PrankSound sound, Continuation<? super Unit> continuation) {
      // Returns Object because this is a Kotlin suspend function: the value is either Unit or the
      // coroutine suspension marker.
      return CoroutinesRoom.execute(this.__db, true, new SoundUpsertCallable(this, sound), continuation);
   }

   @Override
   public final Object deleteAll(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new SoundDeleteAllCallable(this), continuation);
   }

   @Override
   public final Flow<PrankSound> getSoundById(String soundId) {
      // Acquires a pooled query with one argument slot; it is released in the callable's finalize
      // rather than after each run, because the Flow re-runs the same query on every table change.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from sounds where id == ?", 1);
      // A null id binds SQL NULL, and id == NULL matches no row, so the Flow then emits null.
      if (soundId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, soundId);
      }

      // Room watches these tables, so any write to sounds makes the Flow run the callable again
      // and emit the fresh result.
      String[] tableNames = new String[]{"sounds"};
      Callable<PrankSound> callable = new Callable<PrankSound>() {
         @Override
         public final PrankSound call() throws Exception {
            PrankSound _result = null;
            String _id = null;
            String _color = null;
            String _sound = null;
            String _name = null;
            String _icon = null;
            String _category = null;
            Cursor _cursor = DBUtil.query(SoundDao.this.__db, _statement, false, null);

            try {
               // Columns are looked up by name, so their order in the table does not matter; a
               // missing column throws.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
               int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
               int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
               int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
               // Only the first row is read; with no match _result stays null and the Flow emits
               // null.
               if (_cursor.moveToFirst()) {
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _id = null;
                  } else {
                     _id = _cursor.getString(_cursorIndexOfId);
                  }

                  if (_cursor.isNull(_cursorIndexOfColor)) {
                     _color = null;
                  } else {
                     _color = _cursor.getString(_cursorIndexOfColor);
                  }

                  if (_cursor.isNull(_cursorIndexOfSound)) {
                     _sound = null;
                  } else {
                     _sound = _cursor.getString(_cursorIndexOfSound);
                  }

                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _name = null;
                  } else {
                     _name = _cursor.getString(_cursorIndexOfName);
                  }

                  if (_cursor.isNull(_cursorIndexOfIcon)) {
                     _icon = null;
                  } else {
                     _icon = _cursor.getString(_cursorIndexOfIcon);
                  }

                  if (_cursor.isNull(_cursorIndexOfCategory)) {
                     _category = null;
                  } else {
                     _category = _cursor.getString(_cursorIndexOfCategory);
                  }

                  // isSelected is stored as an integer: any nonzero value reads as true and 0
                  // reads as false.
                  boolean _tmpSelected = _cursor.getInt(_cursorIndexOfSelected) != 0;
                  _result = new PrankSound(_id, _color, _sound, _name, _icon, _category, _tmpSelected);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // Hands the pooled query back once the callable is collected.
         @Override
         public final void finalize() {
            _statement.release();
         }
      };
      // false: the query is not wrapped in a transaction.
      return CoroutinesRoom.createFlow(this.__db, false, tableNames, callable);
   }

   @Override
   public final Object replaceAll(List<PrankSound> sounds, Continuation<? super Unit> continuation) {
      // withTransaction commits or rolls back the whole batch together.
      return RoomDatabaseKt.withTransaction(this.__db, new SoundInsertAllTransaction(this, sounds), continuation);
   }

   @Override
   public final Object insertAll(PrankSound[] sounds, Continuation<? super Unit> continuation) {
      // The whole array is inserted in one transaction, so a failure partway through keeps none of
      // it.
      return CoroutinesRoom.execute(this.__db, true, new SoundInsertArrayCallable(this, sounds), continuation);
   }

   // ContactStore.replaceAll's own body (delete, then insert), run by SoundInsertAllTransaction.
   public final Object superReplaceAll(List<PrankSound> sounds, Continuation<? super Unit> continuation) {
      // Calls ContactStore's implementation directly; calling replaceAll here would re-enter this
      // class's override and open another withTransaction.
      return super.replaceAll(sounds, continuation);
   }
}
