/*
 * Applies the update adapter to one PrankSound inside a transaction; if the id matches no row
 * nothing is written, because the adapter only updates.
 */
package app.dao;

import app.content.PrankSound;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class SoundUpsertCallable implements Callable<Unit> {
   public final SoundDao dao;
   public final PrankSound sound;

   @Override
   public final Unit call() throws Exception {
      this.dao.__db.beginTransaction();

      try {
         // handle returns the changed-row count, which is not used here.
         this.dao.__updateAdapterOfPrankSound.handle(this.sound);
         this.dao.__db.setTransactionSuccessful();
         return Unit.INSTANCE;
      } finally {
         this.dao.__db.endTransaction();
      }
   }

   public SoundUpsertCallable(SoundDao dao, PrankSound sound) {
      this.dao = dao;
      this.sound = sound;
   }
}
