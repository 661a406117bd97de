/*
 * One Function1 whose invoke does a different job depending on the kind fixed at construction. The
 * jobs include reading a pack's manifest name, a content lookup, calls into C0.y_2 with a C0.C_2,
 * and turning a settings failure into an ErrorToastAction. Others rebuild a SelectionState from a
 * list snapshot, turn a flat string list into LangWord pairs, create a theme preview view and run
 * a task on the clipboard watcher's executor. Any kind without its own case, 19 and up or
 * negative, treats the argument as a String and combines it with "*" through BoolHashMixer.
 */
package voice;

import app.bigram.NgramEntry;
import app.clipboard.ClipboardHistoryWatcher;
import app.content.ContentHelper;
import app.lorritec.keyboard.ExpressionGroups;
import app.lorritec.keyboard.SelectionState;
import app.lorritec.keyboard.WordUtils;
import app.lorritec.keyboard.theme.ThemeKeyboardPreviewView;
import j2.LangWord;
import app.settings.backup.ErrorToastAction;
import app.util.BoolHashMixer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;
import kotlin.text.MatchResult;

/** Function dispatcher: the action run by invoke is selected by kind. */
public final class VoiceDispatch implements Function1 {
    public final int kind;

    public VoiceDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0: return ((VoicePackStore.InstalledPack) p).getManifest().name;
            // Kind 1 passes the entry's a field to ContentHelper.lookup.
            case 1: {
                A2.e_2 entry = (A2.e_2) p;
                return ContentHelper.lookup(entry.a);
            }
            // Kinds 2, 4, 6, 14 and 15 all pass the argument to C0.y_2.f and return Unit; kind 13
            // uses C0.y_2.h instead.
            case 2: C0.y_2.f((C0.C_2) p); return Unit.INSTANCE;
            case 3: {
                // Logs the exception and returns an ErrorToastAction built from the same exception
                // and 0.
                Log.e("SettingsActivity", "Apply settings plan failed", (Exception) p); return new ErrorToastAction((Exception) p, 0);
            }
            case 4: C0.y_2.f((C0.C_2) p); return Unit.INSTANCE;
            case 5: return (ExpressionGroups.WordEntry) ((Pair) p).getFirst();
            case 11: return Unit.INSTANCE;
            case 6: C0.y_2.f((C0.C_2) p); return Unit.INSTANCE;

            // Indices 0 to 2 (title String, start and end Integers) are required, or the result is
            // null; 3 to 7 are optional. Example: ["abc", 1, 3] gives a SelectionState titled
            // "abc" with the selection from 1 and 3, no pack name, no field snapshot and not
            // selected.
            case 7: {
                List snapshot = (List) p;
                Object titleRaw = CollectionsKt.getOrNull(snapshot, 0);
                Object result = null;
                String title = titleRaw instanceof String ? (String) titleRaw : null;
                if (title != null) {
                    Object startRaw = CollectionsKt.getOrNull(snapshot, 1);
                    Integer start = startRaw instanceof Integer ? (Integer) startRaw : null;
                    if (start != null) {
                        int startValue = start;
                        Object endRaw = CollectionsKt.getOrNull(snapshot, 2);
                        Integer end = endRaw instanceof Integer ? (Integer) endRaw : null;
                        if (end != null) {
                            int endValue = end;
                            Object wordRaw = CollectionsKt.getOrNull(snapshot, 4);
                            String wordText = wordRaw instanceof String ? (String) wordRaw : null;
                            Object windowStartRaw = CollectionsKt.getOrNull(snapshot, 5);
                            Integer windowStart = windowStartRaw instanceof Integer ? (Integer) windowStartRaw : null;
                            Object windowEndRaw = CollectionsKt.getOrNull(snapshot, 6);
                            Integer windowEnd = windowEndRaw instanceof Integer ? (Integer) windowEndRaw : null;
                            long selection = A2.l_2.f(startValue, endValue);
                            K0.C_2 textValue = new K0.C_2(selection, 4, title);
                            Object packNameRaw = CollectionsKt.getOrNull(snapshot, 3);
                            String packName = packNameRaw instanceof String ? (String) packNameRaw : null;
                            WordUtils.FieldSnapshot snapshotState = null;
                            // A FieldSnapshot is built only when the word and both window bounds
                            // are present; otherwise the drag progress gets null.
                            if (wordText != null && windowStart != null && windowEnd != null) {
                                int windowStartValue = windowStart;
                                int windowEndValue = windowEnd;
                                snapshotState = new WordUtils.FieldSnapshot(
                                        wordText,
                                        windowStartValue,
                                        windowEndValue);
                            }
                            Object selectedRaw = CollectionsKt.getOrNull(snapshot, 7);
                            // A missing or non-Boolean element counts as not selected.
                            boolean selected = selectedRaw instanceof Boolean ? (Boolean) selectedRaw : false;

                            WordUtils.WordDragProgress dragProgress =
                                    new WordUtils.WordDragProgress(packName, snapshotState, selected);
                            result = new SelectionState(textValue, dragProgress);
                        }
                    }
                }
                return result;
            }
            case 8: return Unit.INSTANCE;
            case 9: {
                C0.C_2 receiver = (C0.C_2) p;
                Unit unit = Unit.INSTANCE;
                // Kind 9 calls d on the receiver with C0.v_2.m and Unit.
                receiver.d(C0.v_2.m, unit);
                return unit;
            }
            case 10: return ((MatchResult) p).getRange();
            case 12: {
                // Example: ["en", "hello", "de", "hallo"] becomes LangWord(en, hello) and
                // LangWord(de, hallo) in insertion order, with duplicates dropped; the list must
                // have even length, or get(1) throws on the last pair.
                Iterable pairs = CollectionsKt.chunked((ArrayList) p, 2);
                Collection set = new LinkedHashSet();
                for (List pair : (Iterable<List>) pairs) {
                    String firstInPair = (String) pair.get(0);
                    String secondInPair = (String) pair.get(1);
                    set.add(new LangWord(firstInPair, secondInPair));
                }
                return B0.d_2.q(set, P.e1_2.b);
            }
            case 13: C0.y_2.h((C0.C_2) p); return Unit.INSTANCE;
            case 14:
                C0.y_2.f((C0.C_2) p);
                return Unit.INSTANCE;
            case 15:
                C0.y_2.f((C0.C_2) p);
                return Unit.INSTANCE;
            case 16: return ThemeKeyboardPreviewView.create((Context) p);
            // Runs the task on the executor resolved through
            // ClipboardHistoryWatcher.executor.getValue.
            case 17: {
                Runnable task = (Runnable) p;
                ((Executor) ClipboardHistoryWatcher.executor.getValue()).execute(task);
                return Unit.INSTANCE;
            }
            case 18: return ((NgramEntry) p).getFrequency();
            default: return BoolHashMixer.combine((String) p, "*");
        }
    }
}
