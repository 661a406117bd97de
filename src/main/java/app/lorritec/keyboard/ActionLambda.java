/*
 * Runs one of three callbacks chosen by kind, each reading its inputs from the five untyped
 * captured fields and returning Unit. Kind 0 takes the result of a clipboard merge, copies the
 * merged text to the system clipboard on success and shows a status label either way. Kind 1
 * applies a chosen theme name to one layout in a list held in state, then saves the whole list to
 * preferences. Any other kind saves a custom theme, broadcasts a theme change when needed and
 * reports failure with a toast.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.lorritec.keyboard.prefs.LayoutsPreference;
import app.lorritec.keyboard.theme.CustomTheme;
import app.lorritec.keyboard.theme.CustomThemeManager;
import app.lorritec.keyboard.theme.CustomThemePrefPolicy;

import app.clipboard.ClipboardPlans;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.collections.CollectionsKt;

public final class ActionLambda implements Function1 {

    /**
     * Selects the branch in invoke: 0, 1, or any other value for the custom-theme save.
     */
    public final int kind;

    /**
     * Meaning and type depend on kind; each branch casts them, so a mismatched capture fails with
     * ClassCastException only when invoked.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public ActionLambda(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object arg) {
        String label;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object first = this.first;
        Object third = this.third;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                // arg is the boxed kotlin.Result that ClipboardHistoryView.mergeSelection hands on.
                Object value = J3.ResultBox.valueOf(arg);
                // A null from J3.h_2.a counts as success; the same test gates both the clipboard
                // write and the choice of label.
                Throwable failure = J3.h_2.a(value);
                ClipboardPlans.MergePlan mergePlan = (ClipboardPlans.MergePlan) second;
                boolean succeeded = failure == null;
                if (succeeded) {
                    String text = mergePlan.text;
                    boolean isPrivate = mergePlan.isPrivate;
                    ((ClipboardHistoryView) first).placeMergedOnSystemClipboard(text, isPrivate);
                }
                ClipboardPanelController controller = (ClipboardPanelController) fourth;
                if (failure == null) {
                    // Three parts of the success label: the source count, a text added only for
                    // non-private merges, and the skipped-media text from fifth; joinNonBlank
                    // combines only the non-blank parts.
                    String[] strings = new String[3];
                    strings[0] = controller.formatCount(2131689497, mergePlan.sources);
                    strings[1] = !mergePlan.isPrivate ? controller.context.getString(2131821108) : null;
                    strings[2] = (String) ((DispatchLambda) fifth).invoke(mergePlan.skippedMedia);

                    label = ClipboardPanelController.joinNonBlank(strings);
                } else {
                    label = controller.context.getString(2131821014);
                }
                ((CandidateTextSetter) third).invoke(label);
                return Unit.INSTANCE;
            case 1:
                String chosen = (String) arg;
                LayoutWithId item = (LayoutWithId) first;
                Regex pattern = ThemeNameUtils.NAME_PATTERN;
                LayoutsPreference.LayoutEntry layout = item.layout;
                String theme = ThemeChoiceUiKt.getDeclaredThemeName(layout);
                boolean hasThemeKey = ThemeChoiceUiKt.getEmbeddedTheme(layout) != null;
                String baseline = ThemeNameUtils.sanitizeTheme(theme);
                String selected = ThemeNameUtils.sanitizeTheme(chosen);
                // No override is written when the sanitized choice equals the layout's declared
                // theme; clearing the choice writes "none" only if the layout declared or embedded
                // a theme. Example: declared "dark", chosen "dark" gives null; chosen "light"
                // gives "light"; a choice that sanitizes to null with declared "dark" gives
                // "none".
                String themeOverride = selected == null ? ((baseline != null || hasThemeKey) ? "none" : null) : (selected.equals(baseline) ? null : selected);
                LayoutsPreference.LayoutEntry newLayout = layout.withTheme(themeOverride);

                Object layoutsState = third;
                // toMutableList makes a new list, so the list held in third is not changed in
                // place and setValue receives a distinct object.
                List layouts = CollectionsKt.toMutableList((List) ((P.c0_2) layoutsState).getValue());
                int idx = (Integer) fourth;
                layouts.set(idx, new LayoutWithId(item.layoutId, newLayout));
                ((P.c0_2) layoutsState).setValue(layouts);
                // Saving after setValue lets extractLayouts read the list that already holds the
                // new entry.
                ArrayList savedLayouts = LayoutManagerScreenKt.extractLayouts((P.c0_2) layoutsState);
                Object prefs = second;
                LayoutManagerScreenKt.saveLayouts((SharedPreferences) prefs, savedLayouts);
                ((P.c0_2) fifth).setValue(null);
                return Unit.INSTANCE;
            default:
                CustomTheme customTheme = (CustomTheme) arg;
                CustomThemePrefPolicy policy = CustomThemePrefPolicy.INSTANCE;
                Context context = (Context) second;

                // Opens the package's "_preferences" file in private mode, the name the default
                // shared preferences use, alongside the store passed in first.
                SharedPreferences defaultPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                CustomThemeManager manager = (CustomThemeManager) third;
                CustomThemePrefPolicy.SaveResult result = policy.saveCustomTheme((SharedPreferences) first, defaultPrefs, manager, customTheme);
                if (result.getSaved()) {
                    // The change broadcast, limited to this package by setPackage, goes out only
                    // when the save also synced the active theme.
                    if (result.getActiveTrailSynced()) {
                        Intent intent = new Intent("app.lorritec.keyboard.ACTION_THEME_CHANGED");
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);
                    }

                    ((P.c0_2) fourth).setValue(Boolean.FALSE);
                } else {
                    // The failure text uses the size of the list held in fifth and is shown with
                    // the long toast duration.
                    Toast.makeText(context, policy.saveFailureMessage(true, ((List) ((P.c0_2) fifth).getValue()).size()), 1).show();
                }
                return Unit.INSTANCE;
        }
    }
}
