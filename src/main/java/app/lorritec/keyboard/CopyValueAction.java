/*
 * Callback that copies the captured layout's layoutId into a string MutableState each time it is
 * invoked; the id is read at call time, not at construction.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class CopyValueAction implements Function0 {
   public final LayoutWithId layout;
   public final MutableState<String> state;

   public CopyValueAction(LayoutWithId layout, MutableState<String> state) {
      this.layout = layout;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      String layoutId = this.layout.layoutId;
      this.state.setValue(layoutId);
      return kotlin.Unit.INSTANCE;
   }
}
