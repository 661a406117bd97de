/*
 * Runs a deferred clipboard check for the current editor. It clears the pending-check slot and
 * stops unless the connection and EditorInfo still match the controller. It refreshes clipboard
 * suggestions, then goes on only for an allowed editor with no composing text and no typed word.
 * It then reads the primary clip's timestamp and ignores a clip whose timestamp equals
 * lastClipTime or marks it as the keyboard's own. With a clip listener set, a single-item clip is
 * suggested here on this thread. Without one, the work goes to a DeferredPasteTask on the
 * background executor.
 */
package app.lorritec.keyboard;

import kotlin.ResultKt;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class ClipboardPasteRunnable implements Runnable {
    public final InputController inputService;
    public final InputConnection connection;
    public final EditorInfo editorInfo;

    public ClipboardPasteRunnable(InputController inputService, InputConnection connection, EditorInfo editorInfo) {
        this.inputService = inputService;
        this.connection = connection;
        this.editorInfo = editorInfo;
    }

    @Override
    public final void run() {
        InputController inputService = this.inputService;
        InputConnection connection = this.connection;
        EditorInfo editorInfo = this.editorInfo;
        // Cleared first, so the controller sees no pending check even when this run returns early.
        inputService.pendingClipboardCheck = null;
        InputController inputCommitter = inputService;
        // A runnable queued for an earlier editor stops here without doing anything.
        if (inputCommitter.matchesEditor(connection, editorInfo)) {
            inputService.updateClipboardSuggestions(false);
            if (!inputService.isEditorAllowed(editorInfo)) return;
            if (inputService.getWordComposer().getComposingLength() > 0) return;
            if (inputService.getTypedWord() == null || inputService.getTypedWord().length() == 0) {
                Context context = inputService.context;
                Object systemService;
                // Each clipboard call is wrapped so that an exception becomes a Result failure,
                // which then maps to null. A failing system service therefore yields no suggestion
                // rather than a crash.
                try {
                    Object service = context.getSystemService("clipboard");
                    systemService = (service instanceof ClipboardManager) ? (ClipboardManager) service : null;
                } catch (Throwable error) {
                    systemService = ResultKt.createFailure(error);
                }
                ClipboardManager clipboardManager = (ClipboardManager) (systemService instanceof kotlin.Result.Failure ? null : systemService);
                if (clipboardManager != null) {
                    Object primaryClipDescription;
                    try {
                        primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                    } catch (Throwable error) {
                        primaryClipDescription = ResultKt.createFailure(error);
                    }
                    ClipDescription clipDescription = (ClipDescription) (primaryClipDescription instanceof kotlin.Result.Failure
                            ? null
                            : primaryClipDescription);
                    long currentTimeMillis = System.currentTimeMillis();
                    // A null timestamp means the description gave no usable time, and the whole
                    // branch ends silently.
                    Long clipTime = InputController.clipTimestamp(clipDescription, currentTimeMillis);
                    if (clipTime != null) {
                        long longValue = clipTime.longValue();
                        // An equal timestamp means this clip was already handled for the
                        // controller.
                        if (longValue != inputService.lastClipTime) {
                            if (ClipboardHistoryService.ServiceCompanion.isOwnClip(longValue)) return;
                            if (inputService.clipListener != null) {
                                Object primaryClip;
                                try {
                                    primaryClip = clipboardManager.getPrimaryClip();
                                } catch (Throwable error) {
                                    primaryClip = ResultKt.createFailure(error);
                                }
                                ClipData clipData = (ClipData) (primaryClip instanceof kotlin.Result.Failure ? null : primaryClip);
                                // Only clips with exactly one item are considered; empty or
                                // multi-item clips produce nothing.
                                if (clipData != null && clipData.getItemCount() == 1) {
                                    ClipDescription itemDescription = clipData.getDescription();
                                    long itemTimeMillis = System.currentTimeMillis();
                                    Long itemTime = InputController.clipTimestamp(itemDescription, itemTimeMillis);
                                    // The full clip's own description must carry the same
                                    // timestamp as the one checked earlier. If the clipboard
                                    // changed between the two reads, the values differ and nothing
                                    // is suggested.
                                    if (itemTime != null && itemTime.longValue() == longValue) {
                                        CharSequence text = clipData.getItemAt(0).getText();
                                        if (text != null) {
                                            String itemText = text.toString();
                                            if (itemText == null) return;
                                            // With this setting on, nothing is suggested when the
                                            // target app is a password manager or while one is
                                            // active.
                                            if (inputService.settings.clipboard_exclude_password_managers) {
                                                String packageName = editorInfo.packageName;
                                                if (ClipboardHistoryService.ServiceCompanion.isPasswordManager(packageName) || ClipboardHistoryService.ServiceCompanion.isPasswordManagerActive()) return;
                                            }
                                            // The clip text is passed together with its timestamp.
                                            inputService.suggestClipboardText(itemText, false, longValue);
                                        }
                                    }
                                }
                            } else {
                                // These two controller values go to the background task along with
                                // the timestamp, context, connection and clipboard manager.
                                long sessionId = inputService.currentEditorStart;
                                long sessionStartTime = inputService.currentEditorEnd;
                                inputService.backgroundExecutor().execute(new DeferredPasteTask(
                                        inputService, editorInfo, longValue, sessionId, sessionStartTime, context, connection, clipboardManager));
                            }
                        }
                    }
                }
            }
        }
    }
}
