/*
 * Implements ViewHolderState.InputHandler by routing most calls to an optional
 * KeyboardSizeListener in delegate and keeping cursor and revert state on an optional WordComposer
 * in state. The LorriTecService supplies the editor info, the input connection and the context.
 * Both delegate and state are assigned from outside. While one is null, calls routed to it do
 * nothing and queries return false, null or -1, except isIncognito, which falls back to the
 * service. Each method that uses delegate or state reads the field into a local once, so the null
 * check and the call use the same reference.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class DelegatingInputHandler implements ViewHolderState.InputHandler {
    /**
     * Handed back unchanged by getHandler; nothing in this class posts to it.
     */
    public final Handler handler;
    /**
     * Receives nearly every forwarded call; it is public and may be null or replaced, which is why
     * each method re-reads it.
     */
    public KeyboardSizeListener delegate;

    /**
     * Holds cursorStart, cursorEnd, cursorLength, selectionLength, wordBoundary and the pending
     * index and text; this class writes those fields directly instead of going through the
     * delegate.
     */
    public WordComposer state;

    /**
     * Serves as the Context returned by getContext and as the source of the current editor info
     * and input connection.
     */
    public final LorriTecService service;

    public DelegatingInputHandler(LorriTecService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    /**
     * Without a delegate the caller gets false; otherwise all four arguments pass through
     * unchanged and the delegate's answer is returned.
     */
    @Override
    public final boolean handleKey(KeyInput keyInput, int tier, int isFirstOfBatch, String word) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.handleKey(keyInput, tier, isFirstOfBatch, word) : false;
    }

    @Override
    public final void flushPending() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.flushPending();
        }
    }

    @Override
    public final String getCurrentWord() {
        // A null result here can mean either that no delegate is set or that the delegate itself
        // returned null.
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.getCurrentWord() : null;
    }

    @Override
    public final void commitPending() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.commitPending();
        }
    }

    @Override
    public final void setComposing(boolean visible, boolean ignored) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.setComposing(visible, false);
        }
    }

    @Override
    public final void finishComposing() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.finishComposing();
        }
    }

    @Override
    public final void setCursor(int newCursor) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.setCursor(newCursor);
        }
    }

    @Override
    public final void setPreviewText(String text) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.setPreviewText(text);
        }
    }

    @Override
    public final void setShiftState(boolean shift, boolean capsLock) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.setShiftState(shift, capsLock);
        }
    }

    @Override
    public final void resetSelection() {
        WordComposer wordComposer = this.state;
        if (wordComposer != null) {
            wordComposer.cursorStart = -1;
            wordComposer.cursorEnd = -1;
        }
    }

    @Override
    public final void onCandidatesUpdated() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onCandidatesUpdated();
        }
    }

    @Override
    public final String consumeLastCommitted() {
        WordComposer wordComposer = this.state;
        String pendingText = null;
        if (wordComposer != null) {
            if (wordComposer.pendingIndex >= 0) {
                pendingText = wordComposer.pendingText;
            }
            wordComposer.resetRevertState();
        }
        return pendingText;
    }

    @Override
    public final boolean isComposing() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.isComposing() : false;
    }

    @Override
    public final InlineFieldState getInlineState(KeyInput inlineState) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.getInlineState(inlineState) : null;
    }

    @Override
    public final boolean isSplitMode() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.editorState.splitMode : false;
    }

    @Override
    public final int getCursorEnd() {
        WordComposer wordComposer = this.state;
        return wordComposer != null ? wordComposer.cursorEnd : -1;
    }

    @Override
    public final String getInlineText() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            return keyboardSizeListener.inlineField.getText();
        }
        return null;
    }

    @Override
    public final void setPendingIndex(int newPendingIndex) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.setPendingIndex(newPendingIndex);
        }
    }

    @Override
    public final int getCursorStart() {
        WordComposer wordComposer = this.state;
        return wordComposer != null ? wordComposer.cursorStart : -1;
    }

    @Override
    public final EditorInfo getEditorInfo() {
        return this.service.getCurrentInputEditorInfo();
    }

    @Override
    public final void onSuggestionApplied() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onSuggestionApplied();
        }
    }

    @Override
    public final boolean isHintVisible() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.editorState.hintVisible : false;
    }

    @Override
    public final void onWordStart() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onWordStart();
        }
    }

    @Override
    public final void onTextCommitted(String text) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onTextCommitted(text);
        }
    }

    @Override
    public final void onTextReplaced(String text) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onTextReplaced(text);
        }
    }

    @Override
    public final boolean isIncognito() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.service.isEffectivelySessionIncognito$LorriTec_release() : this.service.isEffectivelySessionIncognito$LorriTec_release();
    }

    @Override
    public final boolean isInlineEnabled() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.inlineEnabled : false;
    }

    @Override
    public final void onCursorMoved() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onCursorMoved();
        }
    }

    @Override
    public final void onReset() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onReset();
        }
    }

    @Override
    public final boolean hasPendingWord() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.editorState.hasPendingWord() : false;
    }

    @Override
    public final boolean isCursorLocked() {
        WordComposer wordComposer = this.state;
        return wordComposer != null ? wordComposer.wordBoundary : false;
    }

    @Override
    public final void onSelectionChanged() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onSelectionChanged();
        }
    }

    @Override
    public final void onDismiss() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onDismiss();
        }
    }

    @Override
    public final void onInputFinished() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onInputFinished();
        }
    }

    @Override
    public final void onFocus() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onFocus();
        }
    }

    @Override
    public final void resetComposer() {
        WordComposer wordComposer = this.state;
        if (wordComposer != null) {
            wordComposer.resetFlags();
        }
    }

    @Override
    public final void onDetach() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onDetach();
        }
    }

    @Override
    public final void beginRevert(int length, int selectionLength) {
        WordComposer wordComposer = this.state;
        if (wordComposer != null) {
            wordComposer.wordBoundary = true;
            wordComposer.cursorLength = length;
            if (length >= 0) {
                selectionLength = selectionLength;
            } else {
                selectionLength = -1;
            }
            wordComposer.selectionLength = selectionLength;
        }
    }

    @Override
    public final int getPendingStart() {
        WordComposer wordComposer = this.state;
        return wordComposer != null ? wordComposer.cursorLength : -1;
    }

    @Override
    public final InputConnection getInputConnection() {
        return this.service.getCurrentInputConnection();
    }

    @Override
    public final Context getContext() {
        return this.service;
    }

    @Override
    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public final void setCursorStart(int newCursorStart) {
        WordComposer wordComposer = this.state;
        if (wordComposer != null) {
            wordComposer.cursorStart = newCursorStart;
        }
    }

    @Override
    public final void onPause() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onPause();
        }
    }

    @Override
    public final void onResume() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onResume();
        }
    }

    @Override
    public final void onStart() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onStart();
        }
    }

    @Override
    public final void onLanguageChanged(String code) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onLanguageChanged(code);
        }
    }

    @Override
    public final void onStop() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onStop();
        }
    }

    @Override
    public final boolean onGesture(O4.Gesture gesture) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.onGesture(gesture) : false;
    }

    @Override
    public final void onPreview(String processed) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onPreview(processed);
        }
    }

    @Override
    public final void onAppend(String text) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onAppend(text);
        }
    }

    @Override
    public final boolean onWordBoundary(String processed) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        return keyboardSizeListener != null ? keyboardSizeListener.onWordBoundary(processed) : false;
    }

    @Override
    public final void onDelete(String word) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onDelete(word);
        }
    }

    @Override
    public final void onKeyboardShown() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onKeyboardShown();
        }
    }

    @Override
    public final void onKeyboardHidden() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onKeyboardHidden();
        }
    }

    @Override
    public final void onKeyEvent(KeyValue.Event event) {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onKeyEvent(event);
        }
    }

    @Override
    public final void onLayoutChanged() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onLayoutChanged();
        }
    }

    @Override
    public final void setCursorEnd(int newCursorEnd) {
        WordComposer wordComposer = this.state;
        if (wordComposer != null) {
            wordComposer.cursorEnd = newCursorEnd;
        }
    }

    @Override
    public final void onEnd() {
        KeyboardSizeListener keyboardSizeListener = this.delegate;
        if (keyboardSizeListener != null) {
            keyboardSizeListener.onEnd();
        }
    }
}
