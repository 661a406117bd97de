package app.lorritec.keyboard;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose kind 0 makes a thread named DictionaryLoader at priority 4, one below
 * Thread.NORM_PRIORITY, while every other kind hands the runnable to
 * PredictionCoordinator.createWorkerThread.
 */
public final class NamedThreadFactory implements ThreadFactory {
   public final int kind;

   public NamedThreadFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      switch (this.kind) {
         case 0:
            Thread thread = new Thread(runnable, "DictionaryLoader");
            thread.setPriority(4);
            return thread;
         default:
            return PredictionCoordinator.createWorkerThread(runnable);
      }
   }
}
