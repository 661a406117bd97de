/*
 * Maps one value to another according to the `kind` set at construction. Each branch casts the
 * argument to the type it expects, so a mismatched kind fails with ClassCastException. Some kinds
 * build objects, such as a PersistedPair from a tendency entry, a PinnedSource from a PinnedEntry,
 * or a key string. Others run a side effect (a log call, ContentHelper.configure) and return Unit.
 * The rest extract or test a single field.
 */
package app.entity;

import android.util.Log;
import android.view.ViewParent;

import app.bigram.EvictionPolicy;
import app.correction.PairHistory;
import app.detect.ClipboardItems;
import app.detect.Feature;
import app.settings.backup.ErrorToastAction;
import app.lorritec.keyboard.KeyboardView;
import app.lorritec.keyboard.PinnedEntry;
import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.customization.CommandRegistry;
import app.lorritec.keyboard.personalization.PersonalizationModel;
import app.lorritec.keyboard.theme.BackdropDrawable;
import settings.LearningDataSectionKt;
import settings.PhraseRow;
import app.vietnamese.TextTransforms;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import semantics.ContentBuilder;
import semantics.ContentHelper;
import app.drag.ErrorMessages;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import text.TextItem;

import java.util.List;
import java.util.Map;

public final class ResultMapper implements Function1 {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = true;
        switch (this.kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                PersonalizationModel.TendencyKey tendencyKey = (PersonalizationModel.TendencyKey) entry.getKey();
                // Splits count - 1 into a tier and a parity. Count 1 gives index 0, tier 1 and
                // parity 0. Count 4 gives index 3, tier 2 and parity 1. Count 0 gives index -1,
                // tier 1 and parity -1, because Java integer division truncates toward zero and %
                // keeps the sign.
                int index = ((PersonalizationModel.TendencyValue) entry.getValue()).count - 1;
                // removePrefix leaves the name unchanged when it lacks "rewrite:".
                String strRemovePrefix = StringsKt.removePrefix(tendencyKey.name, "rewrite:");
                int tier = index / 2 + 1;
                int parity = index % 2;
                String packageName = tendencyKey.scope;
                return new PairHistory.PersistedPair(strRemovePrefix, tier, parity, packageName);
            }
            case 1: {
                Exception e = (Exception) obj;
                // The exception is logged with its stack trace before being wrapped in the toast
                // action.
                Log.e("SettingsActivity", "Apply dictionary plan failed", e);
                return new ErrorToastAction(e, 2);
            }
            // Cases 2, 7 and 8 only cast the argument and return Unit, so the builder is left
            // unchanged.
            case 2: {
                ContentBuilder builder = (ContentBuilder) obj;
                return Unit.INSTANCE;
            }
            case 3:
                ContentHelper.configure((ContentBuilder) obj);
                return Unit.INSTANCE;
            case 4: {
                PhraseRow phraseRow = (PhraseRow) obj;
                return ErrorMessages.prefixed("p:", LearningDataSectionKt.pairKey(phraseRow.language, phraseRow.word1, phraseRow.word2));
            }
            case 5:
                // ViewParent.getParent returns null at the top of the view hierarchy, so this kind
                // may yield null.
                return ((ViewParent) obj).getParent();
            case 6:
                ContentHelper.configure((ContentBuilder) obj);
                return Unit.INSTANCE;
            case 7: {
                ContentBuilder builder = (ContentBuilder) obj;
                return Unit.INSTANCE;
            }
            case 8: {
                ContentBuilder builder = (ContentBuilder) obj;
                return Unit.INSTANCE;
            }
            case 9:
                ContentHelper.configure((ContentBuilder) obj);
                return Unit.INSTANCE;
            // Every string maps to TRUE.
            case 10: {
                String s = (String) obj;
                return Boolean.TRUE;
            }
            case 11:
                return ((Feature) obj).value;
            case 12: {
                KeyboardView.KeyInfo key = (KeyboardView.KeyInfo) obj;
                // The result joins the enum constant's name, the label and the index with ':'. For
                // example, label "a" and index 0 give "<name>:a:0".
                return key.kind.name() + ":" + key.label + ":" + key.index;
            }
            case 13: {
                PinnedEntry pinnedEntry = (PinnedEntry) obj;
                long id = pinnedEntry.getId();
                // String.equals is exact and case-sensitive, so any other MIME type, including
                // "TEXT/PLAIN", marks the item as not plain text.
                boolean notPlainText = !pinnedEntry.getMimeType().equals("text/plain");
                List tags = (List) pinnedEntry.getTags();
                String content = pinnedEntry.getContent();
                boolean isPrivate = pinnedEntry.isPrivate();
                return new ClipboardItems.PinnedSource(id, content, tags, isPrivate, notPlainText);
            }
            case 14:
                ContentHelper.configure((ContentBuilder) obj);
                return Unit.INSTANCE;
            case 15:
                return CommandPaletteDialogKt.titleOf((CommandRegistry.Command) obj);
            case 16:
                return BackdropDrawable.isStarLayerIndex((Integer) obj);
            case 17:
                // The stats count plus 1 is returned boxed as an Integer.
                return ((TextItem) obj).getStats().count + 1;
            case 18:
                return ((EvictionPolicy.Scored) obj).score;
            case 19: {
                String it = (String) obj;
                Regex pattern = TextTransforms.pattern;
                return TextTransforms.transform(it);
            }
            default: {
                // True for lowercase ASCII letters 'a'..'z'.
                char charValue = (Character) obj;
                return 'a' > charValue || charValue >= '{' ? false : z;
            }
        }
    }
}
