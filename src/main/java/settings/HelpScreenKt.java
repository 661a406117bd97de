/*
 * Composable screen built from a single SettingsRows.SectionCard whose title, icon and current
 * Boolean come from a string resource, IconRegistry and the activity's view state. The card's
 * content is remembered through rememberLambda. It lists the FAQ items, then shows a body-style
 * text in the primary colour, a Box, and a primary button that dispatches a
 * SettingsActionDispatcher. The whole call sits in a restart group, and when that group yields a
 * scope, PrefChange is stored on it, built from the activity and the incoming flags.
 */
package settings;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import app.lorritec.keyboard.SettingsActivity;
import app.textfield.Blend;
import material.Buttons;
import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Text;
import material.Typography;
import material.TypographyKt;
import app.compose.text.ComposeHelpers;
import app.lorritec.settings.SettingsActionDispatcher;
import app.lorritec.settings.SettingsInfoCards;
import app.lorritec.settings.SettingsRows;
import app.input.keyevent.SharingStartedImpl;
import text.TextStyle;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class HelpScreenKt {
    public static final void FaqScreen(final SettingsActivity activity, runtime.Composer composer, int p) {
        // startRestartGroup must be matched by the endRestartGroup below; the fixed key identifies
        // this group across recompositions.
        runtime.ComposerImpl $composer = composer.startRestartGroup(1921682733);
        // The card gets the current help value from the view state and a SettingsToggleHandler
        // built with code 11 as its callback.
        SettingsRows.SectionCard(activity, ComposeHelpers.getString2($composer, 2131823043), (ImageVector) icons.IconRegistry.iconSlot16.getValue(), "help", (Boolean) activity.getViewState().help.getValue(),
                new SettingsToggleHandler(activity, 11), "help_faq", null, 0.0f, compose.ComposableLambdas.rememberLambda($composer, -912157462, new Function3() {
            @Override
            public final Object invoke(Object p1, Object p2, Object p3) {
                layout.LazyItemScopeImpl $this$SectionCard = (layout.LazyItemScopeImpl) p1;
                runtime.Composer composer2 = (runtime.Composer) p2;
                // Masked flags of 16 with a skipping composer keep the previous content; flags 17
                // give 17 and rebuild the list, text and button.
                if ((((Number) p3).intValue() & 0x51) == 16 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    SettingsActivity settingsActivity = activity;
                    SettingsInfoCards.faqList(settingsActivity, composer2, 8);
                    Modifier.Companion modifier = Modifier.Companion;
                    String title = Blend.spacedStringResource(modifier, 16, composer2, 2131822205, composer2);
                    TextStyle textStyle = ((Typography) composer2.consume(TypographyKt.LocalTypography)).body;
                    Text.text(title, null, ((ColorScheme) composer2.consume(ColorSchemeKt.LocalColorScheme)).primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer2, 0, 0, 65530);
                    SharingStartedImpl.Box(composer2, SizeKt.f(modifier, 8));
                    // The button's content is PreferenceLabels.labelContent, so its label is the
                    // text drawn by PreferenceLabelContent.
                    Buttons.primaryButton(new SettingsActionDispatcher(settingsActivity, 2), SizeKt.d(modifier, 1.0f), false, null, null, null, null, null, PreferenceLabels.labelContent, composer2, 805306416, 508);
                }
                return kotlin.Unit.INSTANCE;
            }
        }), $composer, 806882312, 192);
        runtime.RecomposeScope endRestartGroup = $composer.endRestartGroup();
        // When endRestartGroup returns null, no update callback is set; otherwise PrefChange
        // receives the same activity and flags this call received.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope = new PrefChange(activity, p, 3);
        }
    }
}
