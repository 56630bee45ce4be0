package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Transaction body for SoundDao.replaceAll. It hands the list and the continuation passed to
 * invoke to SoundDao.superReplaceAll.
 */
public final class SoundInsertAllTransaction implements Function1 {
   public final SoundDao dao;
   public final List sounds;

   @Override
   public final Object invoke(Object continuation) {
      return this.dao.superReplaceAll(this.sounds, (Continuation)continuation);
   }

   public SoundInsertAllTransaction(SoundDao dao, List sounds) {
      this.dao = dao;
      this.sounds = sounds;
   }
}
