/*
 * Dispatches one of three two-argument callbacks chosen by kind. Kind 0 draws
 * DiffDialogComponents.ExpandableList for a captured list. Kind 1 reacts to a PendingDeletion
 * phase change on a ClipboardPanelController. Any other kind draws
 * CalibrationComponents.TapColorBar for a captured Modifier. Each branch casts target to its own
 * type, so target must match kind. For kind 1, the panel's empty message and undo button are shown
 * or hidden, a failed deferred delete may be logged, and the history view is notified last.
 */
package app.lorritec.keyboard;

import P.Composer;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.clipboard.PendingDeletion;
import kotlin.jvm.functions.Function2;

public final class ClipboardPendingHandler implements Function2 {
   public final int kind;
   public final Object target;

   /**
    * The marker argument is not stored; only kind and target decide the behaviour.
    */
   public ClipboardPendingHandler(int marker, int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer)first;
            int flags = B0.d_2.D(9);
            DiffDialogComponents.ExpandableList((List)this.target, composer, flags);
            return kotlin.Unit.INSTANCE;
         }
         case 1: {
            PendingDeletion.Phase phase = (PendingDeletion.Phase)first;
            PendingDeletion.Details details = (PendingDeletion.Details)second;
            ClipboardPanelController controller = (ClipboardPanelController)this.target;
            // HIDDEN shows both the empty message, with its string resource, and the undo button;
            // every other phase hides both.
            if (phase == PendingDeletion.Phase.HIDDEN) {
               controller.hideEmptyMessage();
               TextView emptyMessage = controller.emptyMessageView;
               if (emptyMessage != null) {
                  emptyMessage.setText(controller.context.getString(2131821174));
                  emptyMessage.setVisibility(0);
               }

               View undoButton = controller.undoButton;
               if (undoButton != null) {
                  undoButton.setVisibility(0);
               }
            } else {
               View undoButton = controller.undoButton;
               if (undoButton != null) {
                  undoButton.setVisibility(8);
               }

               View emptyMessage = controller.emptyMessageView;
               if (emptyMessage != null) {
                  emptyMessage.setVisibility(8);
               }

               // Without a pending deletion, or without a stored failure, nothing is logged.
               PendingDeletion pendingDeletion = controller.pendingDeletion;
               if (pendingDeletion != null) {
                  Exception failure = pendingDeletion.failure;
                  if (failure != null) {
                     // The failure is logged only in the RESTORED phase; in every other non-HIDDEN
                     // phase it is dropped before the log check.
                     if (phase != PendingDeletion.Phase.RESTORED) {
                        failure = null;
                     }

                     if (failure != null) {
                        Log.w("ClipboardManager", "Deferred clipboard delete failed; the entry is kept", failure);
                     }
                  }
               }
            }

            // Runs for every phase after the views are updated, and passes the same phase and
            // details on.
            ClipboardHistoryView historyView = controller.historyView;
            if (historyView != null) {
               historyView.onPendingDeletionChanged(phase, details);
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)first;
            int flags = B0.d_2.D(7);
            CalibrationComponents.TapColorBar((androidx.compose.ui.Modifier)this.target, composer, flags);
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   /**
    * Shortcut for the clipboard case that fixes kind to 1.
    */
   public ClipboardPendingHandler(ClipboardPanelController controller) {
      this.kind = 1;
      this.target = controller;
   }
}
