/*
 * Deferred check-and-show step for a clipboard suggestion. It captures the session, editor, clip,
 * entry and two counters when it is scheduled. On invoke it checks them again against the
 * InputController and only then calls showClipboardSuggestions. Each failed check returns Unit
 * quietly, so a stale run is dropped rather than reported.
 */
package app.lorritec.keyboard;

import android.content.ClipboardManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * Offers a clipboard suggestion, but only while the session is still on the same editor and
 * generations it was scheduled for, the clip is new, and nothing is being composed or pending.
 */
public final class ClipboardPasteAction implements Function0 {
    public final InputController session;
    public final EditorInfo editorInfo;
    public final long clipTimestamp;
    public final InputConnection inputConnection;
    public final ClipboardManager clipboardManager;
    public final ClipboardEntry entry;
    /**
     * Compared with the controller's currentEditorStart, and inputGeneration with
     * currentEditorEnd; both must match exactly for anything to show.
     */
    public final long editorGeneration;
    public final long inputGeneration;
    public final app.detect.SmartClipDisposition source;

    public ClipboardPasteAction(InputController session, EditorInfo editorInfo, long clipTimestamp, InputConnection inputConnection, ClipboardManager clipboardManager, ClipboardEntry entry, long editorGeneration, long inputGeneration, app.detect.SmartClipDisposition source) {
      this.session = session;
      this.editorInfo = editorInfo;
      this.clipTimestamp = clipTimestamp;
      this.inputConnection = inputConnection;
      this.clipboardManager = clipboardManager;
      this.entry = entry;
      this.editorGeneration = editorGeneration;
      this.inputGeneration = inputGeneration;
      this.source = source;
    }

    @Override // Function0
    public final Object invoke() {
      final InputController inputController = session;
      final long expectedEditorGeneration = editorGeneration;
      final long expectedInputGeneration = inputGeneration;
      // If either captured counter differs from the controller's current value, or the editor is
      // no longer allowed, the run ends without showing anything.
      if (expectedEditorGeneration == inputController.currentEditorStart
          && expectedInputGeneration == inputController.currentEditorEnd
          && inputController.isEditorAllowed(editorInfo)) {
        final long lastClipTimestamp = inputController.lastClipTime;
        // A clip whose timestamp equals lastClipTime was already handled and is skipped; a
        // non-empty composing region also blocks the suggestion.
        if (clipTimestamp != lastClipTimestamp && inputController.getWordComposer().getComposingLength() <= 0) {
          final String pending = inputController.getTypedWord();
          // Even with no composing text, a non-empty typed word ends the run; a null or empty word
          // lets it continue.
          if (pending != null && pending.length() != 0) return Unit.INSTANCE;
          final String text = entry.getText();
          final long entryTimestamp = entry.getTimestamp();
          // The earlier of the two timestamps is passed as the start; for example, clip 1200 and
          // entry 1000 give 1000.
          final long start = Math.min(clipTimestamp, entryTimestamp);
          // The single source is wrapped in a one-element list because showClipboardSuggestions
          // takes a list of sources.
          final List sources = CollectionsKt.listOf(source);
          inputController.showClipboardSuggestions(editorInfo, inputConnection, clipboardManager, text, clipTimestamp, start, expectedEditorGeneration, expectedInputGeneration, sources);
        }
        return Unit.INSTANCE;
      }
      return Unit.INSTANCE;
    }
}
