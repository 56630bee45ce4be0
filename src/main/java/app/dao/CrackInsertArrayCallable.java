package app.dao;

import app.content.SolraLin;

import java.util.concurrent.Callable;

/**
 * Inserts an array of cracks in one transaction and returns the row ids in input order.
 */
public final class CrackInsertArrayCallable implements Callable<long[]> {
   public final CrackDao2 dao;
   public final SolraLin[] cracks;

   @Override
   public final long[] call() throws Exception {
      this.dao.__db.beginTransaction();

      long[] ids;
      try {
         ids = this.dao.__insertionAdapterOfSolraLin.insertAndReturnIdsArray(this.cracks);
         // Reached only after every row is inserted. If any insert throws, endTransaction rolls
         // back the whole batch.
         this.dao.__db.setTransactionSuccessful();
      } finally {
         this.dao.__db.endTransaction();
      }

      return ids;
   }

   public CrackInsertArrayCallable(CrackDao2 dao, SolraLin[] cracks) {
      this.dao = dao;
      this.cracks = cracks;
   }
}
