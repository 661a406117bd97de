/*
 * Draws one settings page for the activity it holds, picked by kind: 0 the version info card, 1
 * the settings screen, 2 the comfort section, and any other value the gesture tuning page. Each
 * branch passes the same ComposeHelpers.spreadBits(9) value as the changed bits and returns Unit.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.SettingsActivity;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;
import sections.ComfortSection;
import settings.GestureTuningPage;

/** Renders one of the settings pages, chosen by kind. */
public final class SettingsActionHandler implements Function2 {
    /**
     * The kind is fixed at construction, so one instance always draws the same page; kind 5, for
     * example, falls through to the gesture tuning page.
     */
    public final int kind;
    public final SettingsActivity activity;

    public SettingsActionHandler(SettingsActivity settingsActivity, int i, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only the first argument is used, and it is cast to Composer; the changed argument is
        // replaced with a freshly computed $dirty in every branch.
        int kind = this.kind;
        Composer $composer = (Composer) composer;
        switch (kind) {
            case 0:
                {
                    int $dirty = ComposeHelpers.spreadBits(9);
                    Settings.versionInfoCard(this.activity, $composer, $dirty);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int $dirty = ComposeHelpers.spreadBits(9);
                    SettingsScreen.settingsScreen(this.activity, $composer, $dirty);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int $dirty = ComposeHelpers.spreadBits(9);
                    ComfortSection.comfortSection(this.activity, $composer, $dirty);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int $dirty = ComposeHelpers.spreadBits(9);
                    GestureTuningPage.renderGestureTuning(this.activity, $composer, $dirty);
                    return Unit.INSTANCE;
                }
        }
    }
}
