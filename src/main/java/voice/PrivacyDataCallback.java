package voice;

import kotlin.jvm.functions.Function0;

/** Callbacks of the privacy settings, selected by kind; target holds what the kind casts it to. */
public final class PrivacyDataCallback implements Function0 {
    public final int kind;
    public final Object target;

    public PrivacyDataCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                // A switch's click while it is off: the setup callback receives true, and the
                // click counts as handled.
                ((kotlin.jvm.functions.Function1) target).invoke(Boolean.TRUE);
                return Boolean.TRUE;
            default: {
                // After the collected data is deleted, the screen's refresh counter moves on.
                P.a0_2 refresh = (P.a0_2) target;
                refresh.t(refresh.h() + 1);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
