/*
 * Captures every argument for LayoutManagerScreenKt.LayoutEditorDialog, so the call can be made
 * later as a two-argument Function once a composer of type i_2 is supplied.
 */
package app.lorritec.keyboard;

import P.i_2;

import java.util.Map;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class EditorContentLambda implements Function2 {
    public final LayoutPreferenceUpdater themeConfig;
    public final LayoutEditAction layoutConfig;
    public final String text;
    public final String hint;
    public final Map extras;
    public final Function0 onClick;
    public final boolean enabled;

    public EditorContentLambda(String text, String hint, Map extras, boolean enabled, Function0 onClick, LayoutPreferenceUpdater themeConfig, LayoutEditAction layoutConfig, int changed) {
        this.text = text;
        this.hint = hint;
        this.extras = extras;
        this.enabled = enabled;
        this.onClick = onClick;
        this.themeConfig = themeConfig;
        this.layoutConfig = layoutConfig;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        i_2 composer = (i_2) p1;
        ((Number) p2).intValue();
        int spreadBits = B0.d_2.D(513);
        LayoutPreferenceUpdater lpu = themeConfig;
        LayoutEditAction lea = layoutConfig;
        LayoutManagerScreenKt.LayoutEditorDialog(text, hint, extras, enabled, onClick, lpu, lea, composer, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
