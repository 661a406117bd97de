/*
 * A single Function1 type serves three lookups chosen by kind. Kind 0 loads a keyboard layout by
 * integer id. Kind 1 resolves a layout by name from the context's resources. Any other kind builds
 * a word list from the user dictionary words read for a name.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class LookupDispatcher implements Function1 {
    public final int kind;
    public final Context context;

    public LookupDispatcher(Context context, int kind) { this.kind = kind;
        this.context = context; }

    @Override
    public final Object invoke(Object value) { switch (this.kind) {
            case 0: { return Keyboard2View.loadLayout(this.context, (Integer) value); }
            case 1: { String name = (String) value; List<LayoutsPreference.Layout> layouts = LayoutsPreference.LAYOUTS; return LayoutsPreference.LayoutStore.fromName(this.context.getResources(), name); }
            // When readWords returns null, the result is null rather than an empty list. Otherwise
            // the words go through WordList.Builder.fromPairs.
            default: { String name = (String) value; decode.WordList result; EpochCache cache = UserDictionaryWords.cache; ArrayList words = UserDictionaryWords.readWords(context, name); if (words != null) { decode.WordList empty = decode.WordList.EMPTY; result = decode.WordList.Builder.INSTANCE.fromPairs(words); } else { result = null; }
                return result;
            }
        }
    }
}
