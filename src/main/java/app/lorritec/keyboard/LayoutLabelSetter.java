/*
 * When invoked, loads the layout text for one LayoutWithId and publishes it, paired with the
 * layout id, into the shared MutableState. Custom entries supply their stored XML. Built-in
 * entries and the system entry have their text read through LayoutManagerScreenKt.loadRawText. Any
 * other entry type yields an empty string.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class LayoutLabelSetter implements Function0 {
    public final LayoutWithId layoutWithId;
    public final Context context;
    public final MutableState<Pair<String, String>> state;

    public LayoutLabelSetter(LayoutWithId layoutWithId, Context context, MutableState<Pair<String, String>> mutableState) {
        this.layoutWithId = layoutWithId;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        String str;
        LayoutWithId layoutWithId = this.layoutWithId;
        LayoutsPreference.LayoutEntry layoutEntry = layoutWithId.layout;
        if (layoutEntry instanceof LayoutsPreference.CustomEntry) {
            str = ((LayoutsPreference.CustomEntry) layoutEntry).xml;
        } else {
            boolean z = layoutEntry instanceof LayoutsPreference.BuiltInEntry;
            Context context = this.context;
            // The system entry has no layout text of its own, so it is shown with the
            // latn_qwerty_us raw text.
            str = z ? LayoutManagerScreenKt.loadRawText(context, ((LayoutsPreference.BuiltInEntry) layoutEntry).getLayout()) : layoutEntry instanceof LayoutsPreference.SystemEntry ? LayoutManagerScreenKt.loadRawText(context, "latn_qwerty_us") : "";
        }
        // Storing one Pair writes the id and the text in a single state update.
        this.state.setValue(new Pair<>(layoutWithId.layoutId, str));
        return Unit.INSTANCE;
    }
}
