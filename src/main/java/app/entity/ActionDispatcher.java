/*
 * Packs fourteen unrelated single-argument functions into one Function1, chosen by the type value
 * fixed at construction. There is one branch for each of 0 to 12, plus a default for any other
 * value. Kinds 0, 1, 3 and 7 write to Android's log under fixed tags. Kinds 2 and 12 query a File,
 * and the rest map or test their argument. invoke casts its argument to the type its kind expects,
 * so an argument of the wrong type throws ClassCastException.
 */
package app.entity;

import app.bigram.BigramEntry;
import app.lorritec.keyboard.theme.LookKeyLegend;
import app.lorritec.keyboard.theme.LookKeyLegends;
import app.lorritec.keyboard.theme.ThemeSpecXml;

import java.io.File;
import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements Function1 {
    public final int type;

    public ActionDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            // SnapshotStore builds kind 0 as its warning logger, so each warning it reports is
            // logged at warn level under the EntityMemoryStore tag.
            case 0: {
                String reason = (String) obj;
                android.util.Log.w("EntityMemoryStore", reason);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String message = (String) obj;
                android.util.Log.e("UserVocabulary", message);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                File f = (File) obj;
                // Returns the bytes available to this process on the file's partition, boxed as a
                // Long.
                return f.getUsableSpace();
            }
            case 3: {
                Throwable t = (Throwable) obj;
                android.util.Log.e("GeometricEngineAdapter", "Geometric task failed", t);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                String w = (String) obj;
                app.lexicon.LexiconSource lexicon = app.lexicon.LexiconSource.INSTANCE;
                // Returns Boolean.FALSE whatever the word is.
                return Boolean.FALSE;
            }
            case 5: {
                String input = (String) obj;
                return app.lorritec.settings.DefaultSettings.engineKeys.contains(input);
            }
            case 6: {
                C0.C_2 receiver = (C0.C_2) obj;
                C0.y_2.i(receiver, 0);
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                Exception e = (Exception) obj;
                android.util.Log.e("SettingsActivity", "Dictionary export failed", e);
                // Unlike kinds 0, 1 and 3, which return Unit after logging, this returns a new
                // DispatchLambda of kind 5 holding the exception.
                return new decode.DispatchLambda(5, e);
            }
            case 8: {
                LookKeyLegend it = (LookKeyLegend) obj;
                return LookKeyLegends.formatLegend(it);
            }
            case 9: {
                MatchResult item = (MatchResult) obj;
                return ThemeSpecXml.matchRange(item);
            }
            case 10: {
                Function1 callback = (Function1) obj;
                return new app.bigram.ModelSnapshot.Callback(callback);
            }
            case 11: {
                BigramEntry e = (BigramEntry) obj;
                return e.count;
            }
            case 12: {
                File child = (File) obj;
                // True only for an existing regular file; directories and missing paths give
                // false.
                return child.isFile();
            }
            default: {
                Character ch = (Character) obj;
                // Tests case-sensitively, since ignoreCase is false, whether the character occurs
                // in the literal string; for example 'x' gives true and 'X' gives false.
                return StringsKt.contains("sfrxjwz", ch, false);
            }
        }
    }
}
