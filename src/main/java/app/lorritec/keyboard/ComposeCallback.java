/*
 * Adapter that lets a composer call into LauncherUiKt.SetupSwap with five captured values. invoke
 * casts its first argument to a ComposerHandle and ignores the changed argument it receives. In
 * its place it passes a fixed mask built by ComposerUtil.spreadBits, and returns Unit. The
 * constructor's last argument is not stored.
 */
package app.lorritec.keyboard;

import composer.ComposerHandle;
import composition.ComposableBlock;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import uiutil.ComposerUtil;

public final class ComposeCallback implements Function2 {

    public final StateHolder state;

    public final boolean enabled;

    public final MultiActionThunk viewModel;
    public final Function0 onClick;

    public final ComposableBlock animation;
    public ComposeCallback(StateHolder state, boolean enabled, MultiActionThunk viewModel, Function0 onClick, ComposableBlock animation, int unused) {
        this.state = state;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.onClick = onClick;
        this.animation = animation;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle c = (ComposerHandle) composer;
        int bits = ComposerUtil.spreadBits(24577);
        LauncherUiKt.SetupSwap(state, enabled, viewModel, onClick, animation, c, bits);
        return Unit.INSTANCE;
    }
}
