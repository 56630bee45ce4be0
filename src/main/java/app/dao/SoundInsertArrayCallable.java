/*
 * Runs the sounds DAO's replacing insert adapter over a whole array within one transaction, so the
 * batch is kept or discarded together.
 */
package app.dao;

import app.content.PrankSound;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts an array of sounds inside one transaction.
 */
public final class SoundInsertArrayCallable implements Callable<Unit> {
   public final SoundDao dao;
   public final PrankSound[] sounds;

   @Override
   public final Unit call() throws Exception {
      this.dao.__db.beginTransaction();

      try {
         this.dao.__insertionAdapterOfPrankSound.insert(this.sounds);
         // Skipped when an insert throws; endTransaction then rolls back the rows written so far.
         this.dao.__db.setTransactionSuccessful();
      } finally {
         this.dao.__db.endTransaction();
      }

      return Unit.INSTANCE;
   }

   public SoundInsertArrayCallable(SoundDao dao, PrankSound[] sounds) {
      this.dao = dao;
      this.sounds = sounds;
   }
}
