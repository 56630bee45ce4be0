/*
 * Empties the sounds table in one transaction, borrowing the DAO's shared delete statement and
 * handing it back afterwards.
 */
package app.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class SoundDeleteAllCallable implements Callable<Unit> {
   public final SoundDao dao;

   @Override
   public final Unit call() throws Exception {
      // The release in finally runs after endTransaction, so the statement goes back to the shared
      // slot even when the delete throws.
      SupportSQLiteStatement _stmt = this.dao.__preparedStmtOfDeleteAll.acquire();
      this.dao.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.dao.__db.setTransactionSuccessful();
         return Unit.INSTANCE;
      } finally {
         this.dao.__db.endTransaction();
         this.dao.__preparedStmtOfDeleteAll.release(_stmt);
      }
   }

   public SoundDeleteAllCallable(SoundDao dao) {
      this.dao = dao;
   }
}
