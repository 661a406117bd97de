/*
 * Renders the clear_note_text string, formatted with clear_note_targets when hasTargets is true
 * and clear_note_empty otherwise, through N.I5.b. When the masked second argument equals 2 and y()
 * returns true, it calls e() instead and draws nothing.
 */
package app.lorritec.keyboard;

import P.i_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContent implements Function2 {
    public final boolean hasTargets;

    public TextContent(boolean hasTargets) {
        this.hasTargets = hasTargets;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composerHandle = (i_2) obj;
        if ((((Number) obj2).intValue() & 11) == 2 && composerHandle.y()) {
            composerHandle.e();
        } else {
            N.I5.b(B0.d_2.A(R.string.clear_note_text, new Object[]{B0.d_2.B(composerHandle, this.hasTargets ? R.string.clear_note_targets : R.string.clear_note_empty)}, composerHandle), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, composerHandle, 0, 3120, 120830);
        }
        return Unit.INSTANCE;
    }
}
