/*
 * Handles a long press on CandidateView's pending tap and returns false when there is none. With a
 * pending tap it calls performTapAction with false, false. The press is consumed if that call
 * returns false, or if the action is a clipboard paste with a long-press handler set. Any other
 * successful action, or a paste with no handler, returns false.
 */
package app.lorritec.keyboard;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class ClipboardLongClickListener implements View.OnLongClickListener {
      public final CandidateView keyboard;

      public ClipboardLongClickListener(CandidateView keyboard) {
         super();
         this.keyboard = keyboard;
      }

      @Override
      public final boolean onLongClick(View view) {
         CandidateView keyboard = this.keyboard;
         boolean handled = false;
         CandidateView.PendingTap pendingTap = keyboard.getPendingTap();
         if (pendingTap != null) {
            String payload = pendingTap.payload;
            CandidateView.TapAction action = pendingTap.action;
            boolean notHandled = false;
            if (keyboard.performTapAction(view, new J3.g_2<>(action, payload), false, false)) {
               if (action != CandidateView.TapAction.CLIPBOARD_PASTE) {
                  return notHandled;
               }

               Function0<kotlin.Unit> pasteHandler = keyboard.clipboardPasteLongPressHandler;
               if (pasteHandler == null) {
                  return notHandled;
               }

               // Touch position and touch state are reset before the haptic and before the paste
               // handler runs.
               keyboard.lastTouchPosition = Float.NaN;
               keyboard.resetTouchState();
               Config config = Config.Companion.globalConfigOrNull();
               // Haptic feedback is skipped when no global Config exists, but the paste handler
               // still runs.
               if (config != null) {
                  HapticEngine.performKeyHaptic(view, config, HapticType.LONG_PRESS, 1);
               }

               pasteHandler.invoke();
            }

            handled = true;
         }

         return handled;
      }
   }
