/*
 * Deferred commit of text into the editor. When invoked, it first asks InputController.canCommit
 * with the captured policy, controller, connection, editor info, snippet and text. Only if that
 * passes does it run InputController.applyEdit with the captured snapshot and previous text. Only
 * an APPLIED result finishes the commit on the controller and refreshes the keyboard view. Any
 * other result, or a refused check, leaves both untouched.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.detect.SnippetEntry;
import app.policy.PolicyToken;
import typing.WordsImportStats;
import kotlin.jvm.functions.Function0;

public final class CommitTextAction implements Function0 {
   public final InputController controller;
   public final InputConnection connection;
   public final InputController.InputSnapshot snapshot;
   public final String text;
   public final String previousText;
   public final KeyboardView keyboardView;
   public final PolicyToken policy;
   public final EditorInfo editorInfo;
   public final SnippetEntry snippet;

   public CommitTextAction(InputController controller, InputConnection connection, InputController.InputSnapshot snapshot, String text, String previousText, KeyboardView keyboardView, PolicyToken policy, EditorInfo editorInfo, SnippetEntry snippet) {
      this.controller = controller;
      this.connection = connection;
      this.snapshot = snapshot;
      this.text = text;
      this.previousText = previousText;
      this.keyboardView = keyboardView;
      this.policy = policy;
      this.editorInfo = editorInfo;
      this.snippet = snippet;
   }

   @Override
   public final Object invoke() {
      PolicyToken policy = this.policy;
      String text = this.text;
      InputController controller = this.controller;
      InputConnection connection = this.connection;
      EditorInfo editorInfo = this.editorInfo;
      SnippetEntry snippet = this.snippet;
      if (InputController.canCommit(policy, controller, connection, editorInfo, snippet, text)) {
         int length = text.length();
         // The check object is built from the same six values that canCommit just accepted, and it
         // is handed into applyEdit.
         OfferPunctuationShortcutCheck check = new OfferPunctuationShortcutCheck(policy, controller, connection, editorInfo, snippet, text);
         // The text length, 0, previousText, null and the check feed applyEdit, and its result is
         // compared against WordsImportStats.APPLIED.
         if (InputController.applyEdit(controller, connection, this.snapshot, length, 0, this.previousText, null, check, 160) == WordsImportStats.APPLIED) {
            controller.finishCommit();
            this.keyboardView.updateAfterCommit();
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
