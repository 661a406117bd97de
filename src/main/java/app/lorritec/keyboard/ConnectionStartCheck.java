/*
 * A deferred check that attaches an input connection and editor info to the holder only while the
 * holder is still in the session captured at construction. It returns the outcome as a boxed
 * Boolean.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import kotlin.jvm.functions.Function0;

public final class ConnectionStartCheck implements Function0 {
    public final InlineTargetHolder editor;
    public final InputConnection connection;
    public final long sessionId;
    public final EditorInfo editorInfo;

    public ConnectionStartCheck(InlineTargetHolder holder, long sessionId, InputConnection inputConnection, EditorInfo editorInfo) {
        this.editor = holder;
        this.sessionId = sessionId;
        this.connection = inputConnection;
        this.editorInfo = editorInfo;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        InlineTargetHolder editor = this.editor;
        // The && short-circuits, so attach is never called for a stale session id and the result
        // is simply false.
        return editor.sessionId == this.sessionId && editor.attach(this.connection, this.editorInfo);
    }
}
