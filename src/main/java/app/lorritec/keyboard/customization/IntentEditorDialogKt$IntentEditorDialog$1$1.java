package app.lorritec.keyboard.customization;

import P.c0_2;

import kotlin.Pair;
import kotlin.Unit;

/** The intent editor's field handlers: each text change is stored in its field's state. */
public final class IntentEditorDialogKt$IntentEditorDialog$1$1 {
    private IntentEditorDialogKt$IntentEditorDialog$1$1() {}

    private static Unit store(c0_2<Object> state, String text) {
        state.setValue(text);
        return Unit.INSTANCE;
    }

    public static Unit nameTextLambda(c0_2<Object> state, String text) { return store(state, text); }
    public static Unit labelTextLambda(c0_2<Object> state, String text) { return store(state, text); }
    public static Unit entryTextLambda(c0_2<Object> state, String text) { return store(state, text); }
    public static Unit fieldTextLambda(c0_2<Object> state, String text) { return store(state, text); }
    public static Unit valueTextLambda(c0_2<Object> state, String text) { return store(state, text); }
    public static Unit textLambda(c0_2<Object> state, String text) { return store(state, text); }

    /** The target type's button opens its menu. */
    public static Unit stateLambda(c0_2<Object> menuOpen) {
        menuOpen.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /** "Add extra" starts a new key=value line in the extras. */
    public static Unit labelStateLambda(c0_2<Object> extras) {
        String text = (String) extras.getValue();
        extras.setValue(text.isEmpty() ? "=" : text + "\n=");
        return Unit.INSTANCE;
    }

    /** One extras line as key and value; null for a line without a key. */
    public static Pair<String, String> parseTextLambda(String line) {
        int eq = line.indexOf('=');
        String key = (eq < 0 ? line : line.substring(0, eq)).trim();
        return key.isEmpty() ? null : new Pair<>(key, eq < 0 ? "" : line.substring(eq + 1).trim());
    }
}
