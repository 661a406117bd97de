/*
 * Lazy supplier that calls a secondary initialiser with the captured context: kind 0 selects
 * EmojiGridView's, and any other kind, negatives included, selects Keyboard2View's.
 */
package app.lorritec.keyboard;

import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class KeyboardViewSupplier implements Function0 {
   public final Context context;
   public final int kind;

   public KeyboardViewSupplier(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return EmojiGridView.lazyInitSecondary(this.context);
         default:
            return Keyboard2View.lazyInitSecondary(this.context);
      }
   }
}
