/*
 * Owns one AcousticEchoCanceler and releases it on close.
 */
package voice;

import kotlin.ResultKt;

import android.media.audiofx.AcousticEchoCanceler;

import java.util.concurrent.atomic.AtomicReference;

public final class EchoCancelerReleaser implements AutoCloseable {
   public final AtomicReference canceler;

   public EchoCancelerReleaser(AtomicReference canceler, AudioRecordSource.Token token) {
      this.canceler = canceler;
   }

   @Override
   public void close() {
      // getAndSet(null) hands the effect to a single close call, so repeated or concurrent closes
      // release it at most once; release errors are swallowed.
      AcousticEchoCanceler canceler = (AcousticEchoCanceler) this.canceler.getAndSet(null);
      if (canceler != null) {
         try {
            canceler.release();
         } catch (Throwable error) {
            ResultKt.createFailure(error);
         }
      }
   }
}
