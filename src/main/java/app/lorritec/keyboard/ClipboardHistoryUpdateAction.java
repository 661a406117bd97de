/*
 * Delivers the result of a clipboard suggestion lookup to InputController when invoked. It
 * compares the version captured at creation with the controller's current clipboardRequestVersion.
 * A matching empty list calls updateClipboardSuggestions(false). A matching non-empty list passes
 * the captured editor info, input connection, clipboard manager, query, timings and entries to
 * showClipboardSuggestions.
 */
package app.lorritec.keyboard;

import android.content.ClipboardManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;
import kotlin.jvm.functions.Function0;

public final class ClipboardHistoryUpdateAction implements Function0 {
     public final long version;
     public final InputController viewModel;
     /**
      * Declared as Object, but the constructor accepts only a List, so the cast in invoke holds.
      */
     public final Object items;
     public final EditorInfo editorInfo;
     public final InputConnection inputConnection;
     public final ClipboardManager clipboardManager;
     public final String query;
     public final long timeoutMs;
     public final long limitMs;
     public final long offsetMs;

     public ClipboardHistoryUpdateAction(
         long version,
         InputController viewModel,
         List items,
         EditorInfo editorInfo,
         InputConnection inputConnection,
         ClipboardManager clipboardManager,
         String query,
         long timeoutMs,
         long limitMs,
         long offsetMs) {
        super();
        this.version = version;
        this.viewModel = viewModel;
        this.items = items;
        this.editorInfo = editorInfo;
        this.inputConnection = inputConnection;
        this.clipboardManager = clipboardManager;
        this.query = query;
        this.timeoutMs = timeoutMs;
        this.limitMs = limitMs;
        this.offsetMs = offsetMs;
     }

     @Override
     public final Object invoke() {
        // For example, an action created at version 7 does nothing once the controller holds 8,
        // even if its list is non-empty.
        InputController controller = this.viewModel;
        // Only apply the result if no newer clipboard request has started since.
        if (this.version == controller.clipboardRequestVersion) {
           Object entries = this.items;
           if (((List) entries).isEmpty()) {
              controller.updateClipboardSuggestions(false);
           } else {
              ClipboardManager clipboard = this.clipboardManager;
              long limit = this.limitMs;
              long offset = this.offsetMs;
              EditorInfo info = this.editorInfo;
              InputConnection connection = this.inputConnection;
              String text = this.query;
              long timeout = this.timeoutMs;
              // timeout is passed twice, so showClipboardSuggestions gets the same value in both
              // of those positions, followed by limit and offset.
              long timeoutCopy = timeout;
              controller.showClipboardSuggestions(info, connection, clipboard, text, timeout, timeoutCopy, limit, offset, (List) entries);
           }
        }

        return kotlin.Unit.INSTANCE;
     }
  }
