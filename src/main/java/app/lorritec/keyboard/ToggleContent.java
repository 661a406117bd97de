/*
 * Holds the arguments of one SettingsFields.toggleField call (label, checked and enabled flags,
 * change callback and default flags) so the composer can replay it as a two-argument lambda with
 * the composer it is given.
 */
package app.lorritec.keyboard;

import composeutil.ComposerUtil;
import kotlin.Unit;
import runtime.ComposerHandle;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleContent implements Function2 {
    public final String label;
    public final boolean checked;
    public final boolean enabled;

    public ToggleContent(String str, boolean z, boolean z2, Function1 function1, int i, int i2) {
        this.label = str;
        this.checked = z;
        this.enabled = z2;
        this.onChange = function1;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        ((Number) obj2).intValue();
        // The incoming int is dropped. The change flags are fixed at spreadBits(1), and
        // defaultFlags pass through unchanged.
        SettingsFields.toggleField(this.label, this.checked, this.enabled, this.onChange, composerHandle, ComposerUtil.spreadBits(1), this.defaultFlags);
        return Unit.INSTANCE;
    }
    public final Function1 onChange;
    public final int defaultFlags;
}
