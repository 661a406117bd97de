/*
 * Draws a switch through SwitchHost, using the captured enabled value and the shared banner
 * content.
 */
package settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.SwitchHost;
import runtime.Composer;

public final class BooleanSettingComposable implements Function2 {
    public final boolean enabled;

    public BooleanSettingComposable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object c, Object f) {
        Composer composer = (Composer) c;
        // 11 keeps bits 1, 2 and 8. Flags 2 or 6 mask to 2 and may skip, while 3 masks to 3 and
        // always redraws.
        if ((((Number) f).intValue() & 11) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            SwitchHost.instance.show(this.enabled, SettingsBannerComposables.bannerContent, composer, 3120, 4);
        }
        return Unit.INSTANCE;
    }
}
