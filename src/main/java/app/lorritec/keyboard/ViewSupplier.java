/*
 * Lazy supplier using the primary initialisers with the captured context: kind 0 gives
 * EmojiGridView's, and every other kind gives Keyboard2View's.
 */
package app.lorritec.keyboard;

import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class ViewSupplier implements Function0 {
   public final Context context;
   public final int kind;

   public ViewSupplier(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return EmojiGridView.lazyInitPrimary(this.context);
         default:
            return Keyboard2View.lazyInitPrimary(this.context);
      }
   }
}
