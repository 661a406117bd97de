/*
 * Stores a policy token, controller, connection, editor info, snippet and text when it is built.
 * When invoked with no argument, it passes all six, in that order, to InputController.canCommit
 * and returns that answer as a Boolean. The fields are final, so every call asks about the same
 * field and text.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.detect.SnippetEntry;
import app.policy.PolicyToken;
import kotlin.jvm.functions.Function0;

/** The last check before a planned commit goes in: it may still, for the same field, edit and text. */
public final class OfferPunctuationShortcutCheck implements Function0<Boolean> {
    public final PolicyToken policy;
    public final InputController controller;
    public final InputConnection connection;
    public final EditorInfo editorInfo;
    public final SnippetEntry snippet;
    public final String text;

    public OfferPunctuationShortcutCheck(PolicyToken policy, InputController controller, InputConnection connection, EditorInfo editorInfo, SnippetEntry snippet, String text) {
        this.policy = policy;
        this.controller = controller;
        this.connection = connection;
        this.editorInfo = editorInfo;
        this.snippet = snippet;
        this.text = text;
    }

    @Override
    public Boolean invoke() {
        // Each call runs canCommit again and keeps nothing from an earlier answer.
        return InputController.canCommit(policy, controller, connection, editorInfo, snippet, text);
    }
}
