/*
 * Immutable pair that bundles a SubkeyKeyContext with a SubkeySlot, storing both exactly as
 * passed, null included.
 */
package popover.subkeyassign;

import app.lorritec.keyboard.customization.SubkeyKeyContext;
import app.lorritec.keyboard.customization.SubkeySlot;

public final class SubkeyContextSlot {
    public final SubkeyKeyContext keyContext;
    public final SubkeySlot slot;

    public SubkeyContextSlot(final SubkeyKeyContext keyContext, final SubkeySlot slot) {
        this.keyContext = keyContext;
        this.slot = slot;
    }
}
