/*
 * Click handler for one key view in a KeyboardView, identified by its index into the keyboard's
 * keyItems and keyActions lists. A click does nothing when there is no action at that index or
 * when handleKeyTap refuses it. Otherwise it fires key haptics if a global config is present,
 * clears the touch, pending-key and preview state, then runs the action.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class KeyClickListener implements View.OnClickListener {
   public final KeyboardView keyboard;
   public final int index;
   public final TextView label;

   public KeyClickListener(KeyboardView keyboard, int index, TextView label) {
      this.keyboard = keyboard;
      this.index = index;
      this.label = label;
   }

   @Override
   public final void onClick(View view) {
      KeyboardView keyboard = this.keyboard;
      ArrayList items = keyboard.keyItems;
      int index = this.index;
      // getOrNull returns null for an out-of-range index instead of throwing; a null item is still
      // passed to handleKeyTap.
      KeyboardView.KeyItem item = items != null ? (KeyboardView.KeyItem)CollectionsKt.getOrNull(items, index) : null;
      ArrayList actions = keyboard.keyActions;
      Function0 action;
      if (actions != null) {
         action = (Function0)CollectionsKt.getOrNull(actions, index);
      } else {
         action = null;
      }

      if (action != null) {
         TextView label = this.label;
         if (keyboard.handleKeyTap(label, item, false, true)) {
            Config config = Config.Companion.globalConfigOrNull();
            if (config != null) {
               HapticEngine.performKeyHaptic(label, config, HapticType.KEY_PRESS, 1);
            }

            // The state is cleared before the action runs, so the action starts with no pending
            // key or preview shown.
            keyboard.clearTouchState();
            keyboard.pendingKey = null;
            keyboard.dismissPreview();
            action.invoke();
         }
      }
   }
}
