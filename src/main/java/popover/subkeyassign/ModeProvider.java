package popover.subkeyassign;

import runtime.Dp;
import kotlin.jvm.functions.Function0;

import app.compose.text.ComposeHelpers;

public final class ModeProvider implements Function0 {
    public final boolean enabled;

    public ModeProvider(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // The state starts at ChangeKind.NEW when enabled, otherwise at null.
        return ComposeHelpers.newStateHolder(this.enabled ? ChangeKind.NEW : null, Dp.defaultPolicy);
    }
}
