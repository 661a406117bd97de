/*
 * Packs two click actions into one Function0, chosen by mode. Mode 0 cleans the clipboard history
 * selection for the tab in the captured snapshot, and any other mode forwards a short-swipe slot
 * tap to ShortSwipeCustomizationKt.handleSlotTap. The four Object fields hold different types for
 * each mode and are cast only inside invoke, so values that do not match the mode fail with
 * ClassCastException when invoke runs, not at construction.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.customization.SubkeySlot;
import kotlin.jvm.functions.Function0;

public final class CleanupOrSubkeyAction implements Function0 {
      /**
       * 0 selects the clipboard cleanup; every other value selects the slot tap.
       */
      public final int $case;
      public final Object first;
      public final Object second;
      public final Object third;
      public final Object fourth;
      public final kotlin.jvm.functions.Function2 fifth;

      public CleanupOrSubkeyAction(Object first, Object second, Object third, Object fourth, kotlin.jvm.functions.Function2 fifth, int mode) {
         super();
         this.$case = mode;
         this.first = first;
         this.second = second;
         this.third = third;
         this.fourth = fourth;
         this.fifth = fifth;
      }

      @Override
      public final Object invoke() {
         Object result;
         switch ($case)
         {
            case 0:
               ClipboardPanelController controller = (ClipboardPanelController) this.first;
               // The cleanup's callback is a SettingsActionHandler with mode 2. It wraps a
               // CandidateTextSetter made from the controller's spareCount, the controller itself,
               // and the fifth function cast to DispatchLambda.
               CandidateTextSetter callback =
                   new CandidateTextSetter(controller.spareCount, controller);
               ((ClipboardHistoryView) this.second)
                   .cleanSelection(
                       ((SelectionSnapshot) this.third).tab,
                       (app.clipboard.ClipboardPlans.CleanPlan) this.fourth,
                       new app.settings.backup.SettingsActionHandler(
                           callback,
                           controller,
                           (settings.DispatchLambda) this.fifth,
                           2));

               result = kotlin.Unit.INSTANCE;
               break;
            default:
               // Arguments are reordered here: first, which holds the SubkeySlot, goes fifth, and
               // true is always passed last.
               ShortSwipeCustomizationKt.handleSlotTap(
                       (String) this.second,
                       (androidx.compose.runtime.MutableState) this.third,
                       (SubkeySlotLambda) this.fourth,
                       this.fifth,
                       (SubkeySlot) this.first,
                   true);
               return kotlin.Unit.INSTANCE;
         }

         return result;
      }
   }
