/*
 * Swipe-direction handler: it finds the slot for the given direction in the captured list and,
 * when one exists, builds a RestoreSubkeyCoroutine for it with the captured actions and prefix and
 * hands it to p0.c_2.O with the sink.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SubkeySlotActions;
import app.lorritec.keyboard.customization.SwipeDirection;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class SubkeySlotLookup implements Function1 {
   public final SubkeySlotActions actions;
   public final n4.f_2 sink;
   public final List slots;
   public final String prefix;

   public SubkeySlotLookup(List slots, n4.f_2 sink, SubkeySlotActions actions, String prefix) {
      this.slots = slots;
      this.sink = sink;
      this.actions = actions;
      this.prefix = prefix;

   }

   @Override
   public final Object invoke(Object p1) {
      SwipeDirection direction = (SwipeDirection)p1;
      Iterator iterator = slots.iterator();
      SubkeySlot slot = null;

      // The first slot whose direction is the same object wins, so later duplicates are ignored;
      // an empty list or no match leaves slot null and nothing is handed on.
      while (iterator.hasNext()) {
         Object next = iterator.next();
         if (((SubkeySlot)next).getDirection() == direction) {
            slot = (SubkeySlot)next;
            break;
         }
      }

      if (slot != null) {
         String prefix = this.prefix;
         RestoreSubkeyCoroutine coroutine = new RestoreSubkeyCoroutine(actions, prefix, slot, null);
         p0.c_2.O(sink, null, coroutine, 3);
      }

      return kotlin.Unit.INSTANCE;
   }
}
