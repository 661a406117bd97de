/*
 * Tests the current text and launcher state against a list of FeatureFlag modes and builds a
 * bitmask of the modes that match. The mask goes to LauncherUiKt.recordPracticeProgress along with
 * the tips store and three state holders. The body never suspends. create copies the captured
 * fields into a fresh instance for each continuation, and invoke runs invokeSuspend on that copy.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import java.util.Iterator;
import java.util.List;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c="app.lorritec.keyboard.LauncherActivityKt$LauncherScreen$4", f="LauncherActivity.kt", l={}, m="invokeSuspend")
public final class LauncherScreenCoroutine2 extends i_2 implements Function2 {
    public final List<FeatureFlag> modes;
    public final K0.C_2 state;
    public final P.c0_2<Boolean> booleanState;
    public final P.c0_2<Integer> intState;
    public final WordUtils.WordDragProgress commitInfo;
    public final P.c0_2 stateHolder;
    public final P.c0_2<Boolean> flagState;
    public final LauncherTipsStore toggles;
    public final P.c0_2<LauncherTipFlash> itemState;

    public LauncherScreenCoroutine2(List list, K0.C_2 textValue, WordUtils.WordDragProgress progress, P.c0_2 holderState, P.c0_2 flag, LauncherTipsStore tipsStore, P.c0_2 counter, P.c0_2 flagHolder, P.c0_2 tipFlash, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.modes = list;
        this.state = textValue;
        this.commitInfo = progress;
        this.stateHolder = holderState;
        this.booleanState = flag;
        this.toggles = tipsStore;
        this.intState = counter;
        this.flagState = flagHolder;
        this.itemState = tipFlash;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object p1, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LauncherScreenCoroutine2(this.modes, this.state, this.commitInfo, this.stateHolder, this.booleanState, this.toggles, this.intState, this.flagState, this.itemState, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LauncherScreenCoroutine2)(Object)this.create((kotlinx.coroutines.CoroutineScope)p1, (kotlin.coroutines.Continuation)p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        float posterWidth = LauncherUiKt.getPosterWidth();
        // Returning here means an inactive holder records nothing, even when the text would match
        // some modes.
        if (!((StateHolder)this.stateHolder.getValue()).isActive()) {
            return kotlin.Unit.INSTANCE;
        }
        kotlin.text.Regex nonWhitespaceRegex = KeyActionMapper.NON_WHITESPACE_REGEX;
        // The text and both flags are read once, before the loop, so every mode is tested against
        // the same snapshot.
        String text = this.state.a.e;
        boolean booleanValue = this.booleanState.getValue().booleanValue();
        boolean done = this.commitInfo.done;
        Iterator<FeatureFlag> iterator = this.modes.iterator();
        int mask = 0;
        while (iterator.hasNext()) {
            FeatureFlag mode = iterator.next();
            // Modes are distinguished by ordinals 0 to 3. Any other ordinal throws
            // NoWhenBranchMatchedException, so a new FeatureFlag constant needs its own branch
            // here.
            int ordinal = mode.ordinal();
            boolean matches = false;
            if (ordinal == 0) {
                // Whole-phrase match against the space-padded, normalized text
                String padded = ai.onnxruntime.b_2.f(" ", WordUtils.INSTANCE.normalizeWord(text), " ");
                List<String> phrases = WordUtils.phrases;
                if (phrases == null || !phrases.isEmpty()) {
                    Iterator<String> phraseIterator = phrases.iterator();
                    while (phraseIterator.hasNext()) {
                        // The false argument means the match is case-sensitive.
                        if (StringsKt.contains(padded, " " + phraseIterator.next() + " ", false)) {
                            matches = true;
                            break;
                        }
                    }
                }
            } else if (ordinal == 1) {
                matches = booleanValue;
            } else if (ordinal == 2) {
                for (int charIndex = 0; charIndex < text.length(); charIndex++) {
                    char charAt = text.charAt(charIndex);
                    // '0' up to but excluding ':' covers exactly the ASCII digits 0 to 9, because
                    // ':' follows '9'. "abc7" therefore matches.
                    if ('0' <= charAt && charAt < ':') {
                        matches = true;
                        break;
                    }
                }
            } else if (ordinal == 3) {
                matches = done;
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            if (matches) {
                // Each matching mode sets its own bit. Matches on bitIndex 0 and bitIndex 2 give 1
                // | 4 = 5.
                mask |= 1 << mode.bitIndex;
            }
        }
        // The mask is passed on even when it is 0.
        LauncherUiKt.recordPracticeProgress(this.toggles, this.intState, this.flagState, this.itemState, mask, true);
        return kotlin.Unit.INSTANCE;
    }
}
