/*
 * Builds the collapsible activities card of the settings screen: a list of navigation rows that
 * each open another screen or start an action. renderActivitiesSection reads the Android Context
 * once from LocalContext and captures it in the row actions that need it. The card's expanded flag
 * is kept in the activity's settings state, which the header toggle writes back to. The six rows
 * are separated by dividers, and each pairs an icon, a title, a subtitle, a fixed identifier
 * string and a click action object. Afterwards a BackupRestoreAction in mode 0 is registered as
 * the restart block, and it calls this method again.
 */
package settings;

import android.content.Context;

import androidx.compose.foundation.layout.PaddingKt;

import app.lorritec.keyboard.SettingsActivity;

import calibration.CalibrationLaunchAction;
import androidx.compose.foundation.layout.RowScope;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.graphics.vector.ImageVector;
import handlers.ContextLaunchAction;
import icons.IconRegistry;
import keyactions.PerKeyActionsHandler;
import lambdas.ComposeLambdas;
import platform.CompositionLocals;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.RecomposeScopeImpl;
import app.lorritec.settings.SettingsRows;
import kotlin.Unit;

public final class ActivitiesSectionKt {

    public static final void renderActivitiesSection(
            final SettingsActivity settingsActivity,
            Composer composer,
            final int i) {
        ComposerImpl composerImplU = composer.startRestartGroup(-1308647291);
        // The context is consumed here, outside the body lambda, and captured by the actions built
        // inside it, so the body itself never reads LocalContext.
        final Context context = (Context) composerImplU.consume(CompositionLocals.LocalContext);
        String sectionActivities = ComposeHelpers.getString(composerImplU, 2131820604);
        ImageVector activitiesIcon = (ImageVector) IconRegistry.activitiesIcon.getValue();
        Boolean sectionVisible = (Boolean) settingsActivity.getSettingsState().activitiesExpanded.getValue();
        // The header toggle opens or closes the card (SettingsChangeHandler kind 1, the look_scene_overlay switch, stood here).
        kotlin.jvm.functions.Function1<Boolean, Unit> sectionToggle = expanded -> {
            // The new value goes straight into activitiesExpanded, the same state read above, so
            // the next composition shows the card opened or closed.
            settingsActivity.getSettingsState().activitiesExpanded.setValue(expanded);
            return Unit.INSTANCE;
        };
        SettingsRows.SectionCard(
                settingsActivity,
                sectionActivities,
                activitiesIcon,
                "activities",
                sectionVisible,
                sectionToggle,
                "section_activities",
                PaddingKt.a(1, 0.0f, 4),
                0,
                ComposeLambdas.wrap(
                        composerImplU, -897583934, new Function3() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3) {
                                RowScope contentScope = (RowScope) obj;
                                Composer groupComposer = (Composer) obj2;
                                int it = ((Number) obj3).intValue();
                                // The rows are skipped only when the changed flags pass this test
                                // and the composer may skip. Otherwise all six rows and their
                                // dividers are emitted again.
                                if ((it & 0x51) == 16 && groupComposer.getSkipping()) {
                                    groupComposer.skipToGroupEnd();
                                } else {
                                    String label = ComposeHelpers.getString(groupComposer, 2131820599);
                                    String desc = ComposeHelpers.getString(groupComposer, 2131820598);
                                    // This is SettingsMenuAction from this package; mode 0 starts
                                    // DictionaryManagerActivity from the activity. The rows carry
                                    // the identifiers dictionary_manager, theme_manager,
                                    // per_key_actions, extra_keys, layout_manager and
                                    // short_swipe_calibration, in screen order.
                                    SettingsMenuAction onClick = new SettingsMenuAction(settingsActivity, 0);
                                    SettingsRows.NavRow((ImageVector) IconRegistry.menuBookIcon.getValue(), label, desc, "dictionary_manager", onClick, null, groupComposer, 3072, 32);
                                    // A divider follows every row except the last.
                                    SettingsRows.NavRowDivider(groupComposer, 0);
                                    String languagePacksLabel = ComposeHelpers.getString(groupComposer, 2131820606);
                                    String languagePacksSubtitle = ComposeHelpers.getString(groupComposer, 2131820605);
                                    // Actions that only start something from a Context take the
                                    // captured context, while the others take the activity.
                                    ContextLaunchAction onClick2 = new ContextLaunchAction(2, context);
                                    SettingsRows.NavRow((ImageVector) IconRegistry.themeIcon.getValue(), languagePacksLabel, languagePacksSubtitle, "theme_manager", onClick2, null, groupComposer, 3072, 32);
                                    SettingsRows.NavRowDivider(groupComposer, 0);
                                    String customActionsLabel = ComposeHelpers.getString(groupComposer, 2131820953);
                                    String customActionsSubtitle = ComposeHelpers.getString(groupComposer, 2131820952);
                                    PerKeyActionsHandler onClick3 = new PerKeyActionsHandler(3, context);
                                    SettingsRows.NavRow((ImageVector) IconRegistry.perKeyActionsIcon.getValue(), customActionsLabel, customActionsSubtitle, "per_key_actions", onClick3, null, groupComposer, 3072, 32);
                                    SettingsRows.NavRowDivider(groupComposer, 0);
                                    String extraKeysLabel = ComposeHelpers.getString(groupComposer, 2131820601);
                                    String extraKeysSubtitle = ComposeHelpers.getString(groupComposer, 2131820600);
                                    // The fully qualified name selects the app.lorritec.settings
                                    // class. In this package, SettingsMenuAction mode 1 would
                                    // instead launch the JSON import picker.
                                    app.lorritec.settings.SettingsMenuAction onClick4 = new app.lorritec.settings.SettingsMenuAction(settingsActivity, 1);
                                    SettingsRows.NavRow((ImageVector) IconRegistry.extraKeysIcon.getValue(), extraKeysLabel, extraKeysSubtitle, "extra_keys", onClick4, null, groupComposer, 3072, 32);
                                    SettingsRows.NavRowDivider(groupComposer, 0);
                                    String layoutManagerLabel = ComposeHelpers.getString(groupComposer, 2131820603);
                                    String layoutManagerSubtitle = ComposeHelpers.getString(groupComposer, 2131820602);
                                    app.lorritec.settings.SettingsNavigationAction onClick5 = new app.lorritec.settings.SettingsNavigationAction(settingsActivity, 1);
                                    SettingsRows.NavRow((ImageVector) IconRegistry.gridViewIcon.getValue(), layoutManagerLabel, layoutManagerSubtitle, "layout_manager", onClick5, null, groupComposer, 3072, 32);
                                    SettingsRows.NavRowDivider(groupComposer, 0);
                                    String shortSwipeCalibrationLabel = ComposeHelpers.getString(groupComposer, 2131820597);
                                    String retractDistanceLabel = ComposeHelpers.getString(groupComposer, 2131820596);
                                    CalibrationLaunchAction onClick6 = new CalibrationLaunchAction(context, 1);
                                    SettingsRows.NavRow((ImageVector) IconRegistry.calibrationIcon.getValue(), shortSwipeCalibrationLabel, retractDistanceLabel, "short_swipe_calibration", onClick6, null, groupComposer, 3072, 32);
                                }
                                return Unit.INSTANCE;
                            }
                        }), composerImplU, 920128520, 0);
        RecomposeScopeImpl endRestartGroup = composerImplU.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // BackupRestoreAction mode 0 calls renderActivitiesSection with the same activity, so this
        // section can be recomposed alone.
        endRestartGroup.block = new BackupRestoreAction(settingsActivity, i, 0);
    }
}
