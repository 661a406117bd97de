/*
 * On every lifecycle event it writes two states. visibleState gets whether the captured lifecycle
 * is at least STARTED, and flagState gets what GestureLabKt.areAnimationsDisabled reports for the
 * context. It then calls reset on the ResourceCache on ON_STOP or whenever the state is below
 * STARTED.
 */
package app.lorritec.keyboard;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleStateObserver implements LifecycleEventObserver {
      public final Lifecycle lifecycle;
      public final Context context;
      public final ResourceCache lifecycleCallback;
      public final P.c0_2 visibleState;
      public final P.c0_2 flagState;

      public LifecycleStateObserver(
          P.c0_2 visibleState,
          P.c0_2 flagState,
          Context context,
          Lifecycle lifecycle,
          ResourceCache lifecycleCallback) {
         super();
         this.lifecycle = lifecycle;
         this.context = context;
         this.lifecycleCallback = lifecycleCallback;
         this.visibleState = visibleState;
         this.flagState = flagState;
      }

      @Override
      public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
         // Reads the captured lifecycle, not the owner passed in; STARTED and RESUMED give true.
         boolean started = this.lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
         this.visibleState.setValue(Boolean.valueOf(started));
         Boolean animationsDisabled = GestureLabKt.areAnimationsDisabled(this.context);
         this.flagState.setValue(animationsDisabled);
         // ON_STOP forces a reset even if the state read above still counts as started.
         if (event == Lifecycle.Event.ON_STOP || !started) {
            this.lifecycleCallback.reset();
         }
      }
   }
