/*
 * Adapts a three-argument composable lambda (padding, composer, change flags) to
 * CtcSettingsActivity.content. It first records whether the padding changed, then either calls
 * content with only the padding's change bits or skips the group when the composer allows it.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import layout.PaddingValues;
import runtime.ComposerHandle;
import kotlin.jvm.functions.Function3;

public final class CtcSettingsContent implements Function3 {
    public final CtcSettingsActivity activity;

    public CtcSettingsContent(CtcSettingsActivity ctcSettingsActivity) {
        this.activity = ctcSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PaddingValues paddingValues = (PaddingValues) obj;
        ComposerHandle composerHandle = (ComposerHandle) obj2;
        int iIntValue = ((Number) obj3).intValue();
        // If the caller left the bits under mask 14 empty, the composer is asked whether
        // paddingValues changed: 4 marks it changed and 2 marks it unchanged.
        if ((iIntValue & 14) == 0) {
            iIntValue |= composerHandle.changed(paddingValues) ? 4 : 2;
        }
        // Skipping needs the flags masked with 91 to equal exactly 18 and composer permission.
        // Example: caller flags 0 with unchanged padding become 2, and 2 & 91 = 2, so content
        // still runs.
        if ((iIntValue & 91) != 18 || !composerHandle.canSkip()) {
            // Only the padding's change bits (mask 14) are passed on to content.
            int changed = iIntValue & 14;
            int flags = CtcSettingsActivity.contentFlags;
            this.activity.content(paddingValues, composerHandle, changed);
        } else {
            composerHandle.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
