package app.dao;

import app.content.PrankSound;

import java.util.concurrent.Callable;

/**
 * Inserts an array of sounds inside one transaction and returns the ids in input order.
 */
public final class SoundInsertArrayCallable implements Callable<long[]> {
   public final SoundDao dao;
   public final PrankSound[] sounds;

   @Override
   public final long[] call() throws Exception {
      this.dao.__db.beginTransaction();

      long[] ids;
      try {
         ids = this.dao.__insertionAdapterOfPrankSound.insertAndReturnIdsArray(this.sounds);
         // Reached only if every insert succeeded. Otherwise endTransaction rolls back the whole
         // array.
         this.dao.__db.setTransactionSuccessful();
      } finally {
         this.dao.__db.endTransaction();
      }

      return ids;
   }

   public SoundInsertArrayCallable(SoundDao dao, PrankSound[] sounds) {
      this.dao = dao;
      this.sounds = sounds;
   }
}
