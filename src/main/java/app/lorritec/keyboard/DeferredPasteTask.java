/*
 * Checks, when run, whether the first clipboard-history entry should be offered for pasting into
 * the current editor, and if so posts a ClipboardPasteAction back to the service. It proceeds only
 * while the editor selection still matches the one recorded when the task was created and the
 * editor is allowed. The entry must be unflagged, plain, non-blank text stamped between copiedAt
 * and now and under five minutes old, and the service's disposition must allow history
 * persistence.
 */
package app.lorritec.keyboard;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import kotlin.ResultKt;

import app.detect.SmartClipDisposition;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class DeferredPasteTask implements Runnable {

    public final InputController service;
    public final EditorInfo editorInfo;
    public final long copiedAt;
    public final long expectedEditorStart;
    public final long expectedEditorEnd;
    public final Context context;
    public final InputConnection inputConnection;
    public final ClipboardManager clipboardManager;

    public DeferredPasteTask(InputController service, EditorInfo editorInfo, long copiedAt, long expectedEditorStart, long expectedEditorEnd, Context context, InputConnection inputConnection, ClipboardManager clipboardManager) {
        this.service = service;
        this.editorInfo = editorInfo;
        this.copiedAt = copiedAt;
        this.expectedEditorStart = expectedEditorStart;
        this.expectedEditorEnd = expectedEditorEnd;
        this.context = context;
        this.inputConnection = inputConnection;
        this.clipboardManager = clipboardManager;
    }

    @Override
    public final void run() {
        Object entryOrFailure;
        Context context = this.context;
        // A changed selection or a disallowed editor ends the task without reading history.
        if (expectedEditorStart == service.currentEditorStart && expectedEditorEnd == service.currentEditorEnd && service.isEditorAllowed(editorInfo)) {
            try {
                ClipboardHistoryService clipboardHistoryService = ClipboardHistoryService.Companion.forContext(context);
                // Errors from opening or reading the history service are caught and turned into a
                // Failure, which the next step maps to null, so the task stops quietly.
                entryOrFailure = (ClipboardEntry) CollectionsKt.firstOrNull(clipboardHistoryService.snapshot());
            } catch (Throwable e) {
                entryOrFailure = ResultKt.createFailure(e);
            }
            ClipboardEntry entry = (ClipboardEntry) ((entryOrFailure instanceof kotlin.Result.Failure) ? null : entryOrFailure);
            if (entry != null) {
                String str = entry.getName();
                // Flagged entries, non-plain-text entries and blank names (isBlank) are
                // ignored.
                if (!entry.getFlagged() && !entry.isNotPlainText() && !StringsKt.isBlank(str)) {
                    long now = System.currentTimeMillis();
                    long copiedTime = entry.getTimestamp();
                    // 300000 ms is five minutes. Example: copiedAt 10000, timestamp 12000, now
                    // 20000 passes; a timestamp before copiedAt or after now is rejected.
                    if (copiedTime >= this.copiedAt && copiedTime <= now && now - copiedTime < 300000) {
                        SmartClipDisposition disp = service.detectDisposition(str, entry.getFlagged());
                        if (disp != null && disp.allowHistoryPersistence) {
                            // The action receives the entry, the recorded selection range and the
                            // disposition computed here.
                            service.postAction(new ClipboardPasteAction(service, editorInfo, copiedAt, inputConnection, clipboardManager, entry, expectedEditorStart, expectedEditorEnd, disp));
                        }
                    }
                }
            }
        }
    }
}
