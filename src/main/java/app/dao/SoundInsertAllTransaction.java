package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction body for SoundDao.insertAll. It hands the dao, the list and the continuation passed
 * to invoke to ContactStore.insertAllInTransaction.
 */
public final class SoundInsertAllTransaction implements Function1 {
   public final SoundDao dao;
   public final List sounds;

   @Override
   public final Object invoke(Object continuation) {
      return ContactStore.insertAllInTransaction(this.dao, this.sounds, (Continuation)continuation);
   }

   public SoundInsertAllTransaction(SoundDao dao, ArrayList sounds) {
      this.dao = dao;
      this.sounds = sounds;
   }
}
