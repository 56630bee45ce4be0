/*
 * Implements CrackDao on a RoomDatabase for the cracks table, mapping each row to a SolraLin.
 * Writes hand a Callable or a transaction lambda to Room's coroutine helpers, which suspend the
 * caller until the work is done. getAll instead returns a Flow that runs its query again whenever
 * the cracks table changes. The adapters and the delete statement are built once in the
 * constructor and shared by every call.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.content.SolraLin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access object for the `cracks` table. Its writes go through CoroutinesRoom.execute
 * with inTransaction set to true, so each write suspends the caller and runs inside a transaction.
 */
public final class CrackDaoImpl extends CrackDao {
   public final RoomDatabase __db;
   public final CrackInsertAdapter __insertionAdapterOfSolraLin;
   public final CrackDeleteAdapter __deleteAdapterOfSolraLin;
   public final CrackUpdateAdapter __updateAdapterOfSolraLin;
   public final CrackDeleteAllStatement __preparedStmtOfDeleteAll;

   public CrackDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Each adapter is created once here and reused by every write this DAO makes.
      this.__insertionAdapterOfSolraLin = new CrackInsertAdapter(__db);
      new CrackInsertIgnoreAdapter(__db);
      this.__deleteAdapterOfSolraLin = new CrackDeleteAdapter(__db);
      this.__updateAdapterOfSolraLin = new CrackUpdateAdapter(__db);
      this.__preparedStmtOfDeleteAll = new CrackDeleteAllStatement(__db);
   }

   @Override
   public final Object update(final SolraLin solraLin, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public final Unit call() throws Exception {
            // The callable still opens its own transaction around the update, so the adapter's
            // write commits only if handle returns normally.
            CrackDaoImpl.this.__db.beginTransaction();
            try {
               CrackDaoImpl.this.__updateAdapterOfSolraLin.handle(solraLin);
               // Without this mark, endTransaction would roll the update back.
               CrackDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               CrackDaoImpl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public final Object insertAll(SolraLin[] cracks, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new CrackInsertArrayCallable(this, cracks), continuation);
   }

   @Override
   public final Object deleteAll(Continuation<? super Unit> continuation) {
      // Clears the table inside a transaction, and the result is delivered through the
      // continuation.
      return CoroutinesRoom.execute(this.__db, true, new ClearCallable(this), continuation);
   }

   @Override
   public final Flow<List<SolraLin>> getAll() {
      // Zero bind arguments, since the query has no parameters.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from cracks", 0);
      // Room watches these tables and runs callable again on each change to cracks, emitting a
      // fresh list.
      String[] tableNames = new String[]{"cracks"};
      Callable<List<SolraLin>> callable = new Callable<List<SolraLin>>() {
         @Override
         public final List<SolraLin> call() throws Exception {
            String _name;
            String _source;
            ArrayList<SolraLin> _result;
            // The false argument means the cursor is read directly and not copied into memory
            // first, and no cancellation signal is passed.
            Cursor _cursor = DBUtil.query(CrackDaoImpl.this.__db, _statement, false, null);

            try {
               // Column positions are looked up by name, so `Select *` keeps working if the column
               // order changes. A missing column throws.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
               // Sized from the row count. An empty table yields an empty list, never null.
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  // id is read as an int with no null check, while name and source are checked and
                  // can reach SolraLin as null.
                  int _id = _cursor.getInt(_cursorIndexOfId);
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _name = null;
                  } else {
                     _name = _cursor.getString(_cursorIndexOfName);
                  }

                  if (_cursor.isNull(_cursorIndexOfSource)) {
                     _source = null;
                  } else {
                     _source = _cursor.getString(_cursorIndexOfSource);
                  }

                  // Rows are added in cursor order, and with no ORDER BY that order is up to
                  // SQLite.
                  SolraLin _item = new SolraLin(_id, _name, _source);
                  _result.add(_item);
               }
            } finally {
               // Closed even if mapping a row throws.
               _cursor.close();
            }

            // Each run returns a new list, so emissions never share one.
            return _result;
         }

         // Hands the pooled query back once the callable is collected.
         @Override
         public final void finalize() {
            _statement.release();
         }
      };
      // inTransaction is false because each emission is a plain read.
      return CoroutinesRoom.createFlow(this.__db, false, tableNames, callable);
   }

   /**
    * ReplaceAllLambda runs inside withTransaction, so other connections see the delete and the
    * insert as one change.
    */
   @Override
   public final Object replaceAll(List<SolraLin> cracks, Continuation<? super Unit> continuation) {
      // withTransaction commits or rolls back the whole replacement together.
      return RoomDatabaseKt.withTransaction(this.__db, new ReplaceAllLambda(this, cracks), continuation);
   }

   // CrackDao.replaceAll's own body (delete, then insert), run by ReplaceAllLambda.
   public final Object superReplaceAll(List<SolraLin> cracks, Continuation<? super Unit> continuation) {
      // Java lets only this class call super.replaceAll, so this public method exposes the
      // inherited delete-then-insert body to ReplaceAllLambda, which is a separate class.
      return super.replaceAll(cracks, continuation);
   }
}
