/*
 * Renders a button whose click handler is an InputSessionCheck built from a tile action, a label
 * and two string states. The handler is remembered in the composition and rebuilt only when the
 * action or the label changes, so recompositions in between reuse the same instance.
 */
package settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import androidx.compose.runtime.State;
import kotlin.Unit;
import widgets.ManifestFile;

public final class LaunchedActionContent implements Function2 {
    public final SettingsTileAction action;
    public final String label;
    public final State<String> tileLabel;
    public final State<String> tileSubtitle;

    public LaunchedActionContent(SettingsTileAction settingsTileAction, String str, State valueState, State valueState2) {
        this.action = settingsTileAction;
        this.label = str;
        this.tileLabel = valueState;
        this.tileSubtitle = valueState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        boolean dirty = (((Number) obj2).intValue() & 11) != 2 || !composer.getSkipping();
        if (!dirty) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(1369246710);
            // The two State objects are not keys. They are passed as holders, and replacing only
            // them keeps the old handler.
            boolean z = composer.changed(this.action) | composer.changed(this.label);
            Object remembered = composer.rememberedValue();
            // Composer.Companion.Empty marks the case where nothing has been remembered yet, such
            // as the first composition.
            if (z || remembered == Composer.Companion.Empty) {
                remembered = new InputSessionCheck(this.action, this.label, this.tileLabel, this.tileSubtitle);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceableGroup();
            // ManifestFile.render receives the remembered handler and uses the shared
            // PreferenceComposables.buttonContent as the button's content.
            ManifestFile.render(onClick, null, false, null, null, null, null, PreferenceComposables.buttonContent, composer, 805306368, 510);
        }
        return Unit.INSTANCE;
    }
}
