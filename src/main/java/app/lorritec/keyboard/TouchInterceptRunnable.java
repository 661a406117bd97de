/*
 * Task run against a KeyboardView: kind 0 asks the touch target's parent to stop intercepting
 * touch events while gesture mode is 1, and any other kind runs KeyboardView.runDeferred on the
 * host.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.view.ViewParent;

public final class TouchInterceptRunnable implements Runnable {
   public final KeyboardView host;
   public final int kind;

   public TouchInterceptRunnable(KeyboardView host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void run() {
      KeyboardView host = this.host;
      switch (this.kind) {
         case 0:
            // Acts only while gestureMode is 1. With no touch target, or a target whose parent is
            // null, nothing happens.
            if (host.gestureMode == 1) {
               View target = host.touchTarget;
               if (target != null) {
                  ViewParent parent = target.getParent();
                  if (parent != null) {
                     parent.requestDisallowInterceptTouchEvent(true);
                  }
               }
            }
            break;
         // Every kind other than 0, negative ones included, takes this path.
         default:
            KeyboardView.runDeferred(host);
            break;
      }
   }
}
