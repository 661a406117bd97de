package app.lorritec.keyboard;

import app.detect.SnippetLookup;
import kotlin.jvm.functions.Function0;

/** The snippets a background load found, handed to the controller on the main thread. */
public final class ResultMessage implements Function0<Object> {
    public final long timestamp;
    public final InputController controller;
    public final SnippetLookup lookup;

    public ResultMessage(long timestamp, InputController controller, SnippetLookup lookup) {
        this.timestamp = timestamp;
        this.controller = controller;
        this.lookup = lookup;
    }

    @Override
    public Object invoke() {
        controller.onSnippetsLoaded(timestamp, lookup);
        return kotlin.Unit.INSTANCE;
    }
}
