package app.lorritec.keyboard;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument callbacks selected by {@link #kind}: 0 filters clip rows, 1 replaces
 * dictionary words, 2 sets the width in GeometricSettingsActivity, any other kind forwards a
 * flag to LorriTecService.
 */
public final class MultiCallbackHandler implements Function1 {
    /** Target object; its type depends on kind. */
    public final Object target;
    public final int kind;

    public MultiCallbackHandler(int kind, Object target) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                // Row not yet in the set, flagged by either source, not excluded, with text.
                ClipRowInput r = (ClipRowInput) p1;
                // The id set is only read here, never added to. A private or OTP row is always
                // rejected, whatever its provenance.
                return !((HashSet<Long>) target).contains(r.id)
                    && (r.safeProvenance || r.ownerEnrolled)
                    && !r.isPrivate && !r.isOtp
                    && !StringsKt.isBlank(r.text);
            }
            case 1: {
                return DictionaryManager.replaceWithPersistedWords((LinkedHashSet) target, (Set) p1);
            }
            case 2: {
                // A null width would throw on unboxing. The width is stored before applySettings
                // so that it sees the new value.
                float w = (Float) p1;
                GeometricSettingsActivity act = (GeometricSettingsActivity) target;
                act.widthState.m(w);
                act.applySettings();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // A null flag would throw on unboxing. The result of offerSwipeGesture is returned
                // as it is.
                boolean v = (Boolean) p1;
                return LorriTecService.offerSwipeGesture((LorriTecService) target, v);
            }
        }
    }

    // The owner argument is not kept.
    public MultiCallbackHandler(HashSet target, ClipTieringPolicy owner) {
        this.kind = 0;
        this.target = target;
    }
}
