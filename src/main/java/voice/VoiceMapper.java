/*
 * Function1 choosing a small mapping by kind: a pack manifest id, a C0.y_2.f call, an ActionKind
 * XML name, a bigram word, ngram flags, or a fixed "?" for a Long.
 */
package voice;

import app.bigram.BigramEntry;
import app.bigram.NgramEntry;
import app.lorritec.keyboard.theme.ActionKind;
import app.lorritec.keyboard.theme.LookActionKeys;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VoiceMapper implements Function1 {
    public final int kind;
    public VoiceMapper(int kind) {
        this.kind = kind;
    }
    @Override public final Object invoke(Object obj) {
        switch (kind) {
            case 0: return ((VoicePackStore.InstalledPack) obj).getManifest().id;
            case 1: C0.y_2.f((C0.C_2) obj); return Unit.INSTANCE;
            case 2: return ((ActionKind) obj).getXmlName();
            case 3: return ((BigramEntry) obj).getWord();
            case 4: return ((NgramEntry) obj).flags;
            case 5: {
                ((Long) obj).longValue(); return "?";
            }

            // Any other kind casts to Character, so a null or non-Character argument throws;
            // otherwise it returns true.
            default: ((Character) obj).getClass(); return true;
        }
    }
}
