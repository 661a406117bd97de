/*
 * Holds the arguments of one SettingsFields.inputField call so the composer can replay it as a
 * two-argument lambda. The arguments are the label, value, range, step, enabled flag, change
 * callback and two flag ints. Each invoke repeats the same call with the composer it is given.
 */
package app.lorritec.keyboard;

import composeutil.ComposerUtil;
import kotlin.Unit;
import kotlin.ranges.ClosedFloatingPointRange;
import runtime.ComposerHandle;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InputFieldContent implements Function2 {
    public final String label;
    public final float value;
    public final ClosedFloatingPointRange range;
    public final float step;
    public final boolean enabled;
    public final Function1 onChange;
    public final int changedFlags;
    public final int defaultFlags;

    public InputFieldContent(String str, float f, ClosedFloatingPointRange floatRange, float f2, boolean z, Function1 function1, int i, int i2) {
        this.label = str;
        this.value = f;
        this.range = floatRange;
        this.step = f2;
        this.enabled = z;
        this.onChange = function1;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle composerHandle = (ComposerHandle) obj;
        ((Number) obj2).intValue();
        // The incoming int is read and dropped. The change flags always get bit 1 set before going
        // through spreadBits, so changedFlags 6 is sent as 7, while defaultFlags pass through
        // unchanged.
        SettingsFields.inputField(this.label, this.value, this.range, this.step, this.enabled, this.onChange, composerHandle, ComposerUtil.spreadBits(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
