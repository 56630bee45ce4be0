/*
 * Writes an array of SolraLin entities through the CrackDaoImpl's insertion adapter inside one
 * transaction, and returns Unit for Kotlin callers.
 */
package app.dao;

import app.content.SolraLin;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts an array of cracks in one transaction.
 */
public final class CrackInsertArrayCallable implements Callable<Unit> {
   public final CrackDaoImpl dao;
   public final SolraLin[] cracks;

   @Override
   public final Unit call() throws Exception {
      this.dao.__db.beginTransaction();

      try {
         this.dao.__insertionAdapterOfSolraLin.insert(this.cracks);
         // Reached only if every insert returned; an exception skips it, so endTransaction rolls
         // back the whole array and none of it is kept.
         this.dao.__db.setTransactionSuccessful();
      } finally {
         this.dao.__db.endTransaction();
      }

      return Unit.INSTANCE;
   }

   public CrackInsertArrayCallable(CrackDaoImpl dao, SolraLin[] cracks) {
      this.dao = dao;
      this.cracks = cracks;
   }
}
