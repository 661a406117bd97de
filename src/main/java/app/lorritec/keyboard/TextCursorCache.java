/*
 * Answers repeated before- or after-cursor reads that came back null during an open batch with
 * null, without another InputConnection call; non-null text is never stored. The cache is valid
 * only with no invalidation, batchDepth above zero, the constructing thread, the stored
 * connection, and providers that report that connection and both expected ids. Callers must raise
 * the public batchDepth themselves, since endBatch is the only method here that changes it.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

import app.emphasis.GuardSet;
import emphasis.TextQuery;

public final class TextCursorCache {
    public final InputConnection inputConnection;
    public final long expectedEditorId;
    public final long expectedSessionId;
    public final ActionRunner editorProvider;
    public final MultiActionThunk selectionStartProvider;
    public final DeferredAction selectionEndProvider;

    /**
     * Captured in the constructor; calls from any other thread bypass the cache and cannot end a
     * batch.
     */
    public final long ownerThreadId;

    public final GuardSet textCache;
    /**
     * Set on a provider mismatch; while it is set, every validity check fails until endBatch
     * brings the depth to zero.
     */
    public boolean cacheInvalidated = false;

    public int batchDepth = 0;

    public TextCursorCache(InputConnection ic, long expectedEditor, long expectedSession, ActionRunner editorProvider, MultiActionThunk selectionStartProvider, DeferredAction selectionEndProvider) {
        this.inputConnection = ic;
        this.expectedEditorId = expectedEditor;
        this.expectedSessionId = expectedSession;
        this.editorProvider = editorProvider;
        this.selectionStartProvider = selectionStartProvider;
        this.selectionEndProvider = selectionEndProvider;
        this.ownerThreadId = Thread.currentThread().getId();
        this.textCache = new GuardSet();
    }

    // While the cache is valid, a query that returned null is answered with null without asking the editor again.
    public final CharSequence getTextAfterCursorCached(InputConnection ic, int num) {
        TextQuery.After query = new TextQuery.After(num);
        CharSequence textAfterCursor;
        // Without a valid cache the editor is asked directly, and a null answer is not recorded.
        if (!isCacheValid(ic)) {
            textAfterCursor = ic.getTextAfterCursor(num, 0);
        } else {
            GuardSet cache = this.textCache;
            if (cache.contains(query)) {
                textAfterCursor = null;
            } else {
                textAfterCursor = ic.getTextAfterCursor(num, 0);
                // Validity is checked again after the read: if the editor changed meanwhile, that
                // check invalidates and empties the cache, and the null is not recorded.
                if (textAfterCursor == null && isCacheValid(ic)) {
                    cache.add(query);
                }
            }
        }
        return textAfterCursor;
    }

    public final CharSequence getTextBeforeCursorCached(InputConnection ic, int num) {
        TextQuery.Before query = new TextQuery.Before(num);
        CharSequence textBeforeCursor;
        if (!isCacheValid(ic)) {
            textBeforeCursor = ic.getTextBeforeCursor(num, 0);
        } else {
            GuardSet cache = this.textCache;
            if (cache.contains(query)) {
                textBeforeCursor = null;
            } else {
                textBeforeCursor = ic.getTextBeforeCursor(num, 0);
                if (textBeforeCursor == null && isCacheValid(ic)) {
                    cache.add(query);
                }
            }
        }
        return textBeforeCursor;
    }

    public final boolean isCacheValid(InputConnection ic) {
        // If any of these three gates fails, false is returned and the cache is left as it is;
        // only a mismatch found inside an open batch on the owner thread invalidates it.
        if (!this.cacheInvalidated && this.batchDepth > 0 && Thread.currentThread().getId() == this.ownerThreadId) {
            InputConnection expected = this.inputConnection;
            // A different connection gets false without invalidating, so the cache kept for the
            // stored connection survives.
            if (ic != expected) return false;

            // Each provider is invoked on every check; for example, with expectedEditorId 41, a
            // selectionStartProvider answer of 42 invalidates the cache.
            if (editorProvider.invoke() == expected
                    && ((Number) selectionStartProvider.invoke()).longValue() == this.expectedEditorId
                    && ((Number) selectionEndProvider.invoke()).longValue() == this.expectedSessionId) {
                return true;
            }
            // The editor changed under the batch: drop the cache until the batch ends.
            this.cacheInvalidated = true;
            GuardSet cache = this.textCache;
            cache.entries = null;
            cache.size = 0;
        }
        return false;
    }

    /** Whether the reads on ic are guarded now: the cache holds for them (InputTextSnapshot's name for isCacheValid). */
    public final boolean isGuarded(InputConnection ic) {
        return isCacheValid(ic);
    }

    public final void endBatch() {
        if (Thread.currentThread().getId() != this.ownerThreadId) return;
        // The depth does not drop below zero; an extra endBatch at depth zero only clears the
        // cache again.
        if (this.batchDepth > 0) {
            this.batchDepth--;
        }
        // Example: at depth 2, the first endBatch leaves 1 and keeps the cache; the second reaches
        // 0, resets the latch and empties the cache for the next batch.
        if (this.batchDepth == 0) {
            this.cacheInvalidated = false;
            GuardSet cache = this.textCache;
            cache.entries = null;
            cache.size = 0;
        }
    }
}
