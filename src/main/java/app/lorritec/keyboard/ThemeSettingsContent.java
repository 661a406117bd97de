/*
 * Fills the theme settings list scope through one fixed sequence of calls: a header, iosLooks, a
 * settings section, themedLooks, a custom header, a launcher entry, the custom looks, the saved
 * themes when there are any, a predefined header with one labelled group per non-empty category,
 * and a closing spacer. Each group is sized from its list as read during this invoke, and the same
 * state holders, context, colorPicker and itemContent are passed into the item builders, so they
 * act on shared state. Nothing is kept between calls; every invoke reads the lists anew.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

import app.lorritec.keyboard.theme.PredefinedThemesKt;
import app.lorritec.keyboard.theme.ThemeCategory;
import app.lorritec.keyboard.theme.ThemeInfo;

import c.j_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ThemeSettingsContent implements Function1 {
    public final boolean isDark;
    public final Function2 itemContent;
    public final P.c0_2 selectedState;
    public final Context context;
    public final P.c0_2 categoryState;
    public final j_2 colorPicker;
    public final P.c0_2 fontState;
    public final SharedPreferences preferences;
    public final P.c0_2 themesState;
    public final P.c0_2 customState;
    public final P.c0_2 imageState;

    public ThemeSettingsContent(boolean isDark, Function2 itemContent, P.c0_2 selectedState, Context context, P.c0_2 categoryState, j_2 colorPicker, P.c0_2 fontState, SharedPreferences preferences, P.c0_2 themesState, P.c0_2 customState, P.c0_2 imageState) {
        this.isDark = isDark;
        this.itemContent = itemContent;
        this.selectedState = selectedState;
        this.context = context;
        this.categoryState = categoryState;
        this.colorPicker = colorPicker;
        this.fontState = fontState;
        this.preferences = preferences;
        this.themesState = themesState;
        this.customState = customState;
        this.imageState = imageState;
    }

    @Override
    public final Object invoke(Object lazyListScope) {
        C.G_2 scope = (C.G_2) lazyListScope;
        // Sections are issued in the order written here: single entries go through C.G_2.a with
        // null and 3, and groups go through scope.d with a count, a content-type object and an
        // item builder.
        C.G_2.a(scope, null, ThemeSettingsScreenKt.headerItem, 3);
        List<ThemeSettingsActivity.LookTheme> iosLooks = ThemeSettingsActivity.iosLooks;
        int iosCount = iosLooks.size();
        NullInvokeLambda iosContentType = NullInvokeLambda.INSTANCE;
        // Each content-type object wraps the same list its group counts, here iosLooks.
        H.Q0_2 iosItemType = new H.Q0_2(iosContentType, 4, iosLooks);
        boolean isDark = this.isDark;
        Function2 itemContent = this.itemContent;
        P.c0_2 selectedState = this.selectedState;
        Context context = this.context;
        P.c0_2 categoryState = this.categoryState;
        j_2 colorPicker = this.colorPicker;
        P.c0_2 fontState = this.fontState;
        // iosItems and themedItems take the same arguments apart from their list, so a change to
        // any shared state holder reaches both groups.
        ThemeListItemContent iosItems = new ThemeListItemContent(iosLooks, isDark, itemContent, selectedState, context, categoryState, colorPicker, fontState);
        // All four item groups reuse the key -632812321 with true; only the builder differs.
        scope.d(iosCount, null, iosItemType, new X.a_2(-632812321, true, iosItems));
        SharedPreferences preferences = this.preferences;
        // The section between the two look groups receives only selectedState and preferences,
        // none of the other holders.
        SettingsSectionContent section = new SettingsSectionContent(selectedState, preferences);
        C.G_2.a(scope, null, new X.a_2(-1951784931, true, section), 3);
        List<ThemeSettingsActivity.LookTheme> themedLooks = ThemeSettingsActivity.themedLooks;
        int themedCount = themedLooks.size();
        NullResultFunction themedContentType = NullResultFunction.Second;
        J.h0_2 themedItemType = new J.h0_2(themedContentType, 3, themedLooks);
        ThemeItemContent themedItems = new ThemeItemContent(themedLooks, isDark, itemContent, selectedState, context, categoryState, colorPicker, fontState);
        scope.d(themedCount, null, themedItemType, new X.a_2(-632812321, true, themedItems));
        C.G_2.a(scope, null, ThemeSettingsScreenKt.customSectionHeader, 3);
        // The launcher entry gets the values the look groups share, but no list.
        ThemeSettingsLauncherLambda launcher = new ThemeSettingsLauncherLambda(isDark, itemContent, selectedState, context, categoryState, colorPicker, fontState);
        C.G_2.a(scope, null, new X.a_2(-98275425, true, launcher), 3);
        // CustomLooks.all() is called on every invoke rather than kept in a field; its builder
        // takes only the list, itemContent and categoryState.
        ArrayList customLooks = ThemeSettingsActivity.CustomLooks.all();
        int customCount = customLooks.size();
        NullReturningFunction customContentType = NullReturningFunction.INSTANCE;
        ItemTypeLambda customItemType = new ItemTypeLambda(customContentType, 1, customLooks);
        BuiltinThemeItemContent customItems = new BuiltinThemeItemContent(customLooks, itemContent, categoryState);
        scope.d(customCount, null, customItemType, new X.a_2(-632812321, true, customItems));
        G.e_2 shape = ThemeSettingsUi.sectionShape;
        P.b1_2 themesState = this.themesState;
        // themesState is read twice: the emptiness test uses the first read, and the count and
        // items use the second. An empty list leaves out both the saved-themes header and its
        // items.
        if (!((List) themesState.getValue()).isEmpty()) {
            C.G_2.a(scope, null, ThemeSettingsScreenKt.savedThemesHeader, 3);
            List savedThemes = (List) themesState.getValue();
            int savedCount = savedThemes.size();
            NullFunction savedContentType = NullFunction.Function_2;
            D.Y_2 savedItemType = new D.Y_2(savedContentType, 2, savedThemes);
            P.c0_2 customState = this.customState;
            P.c0_2 imageState = this.imageState;
            // Only the saved group receives customState and imageState.
            CustomThemeListItems savedItems = new CustomThemeListItems(savedThemes, isDark, context, categoryState, itemContent, customState, imageState, colorPicker, fontState);
            scope.d(savedCount, null, savedItemType, new X.a_2(-632812321, true, savedItems));
        }

        C.G_2.a(scope, null, ThemeSettingsScreenKt.predefinedThemesHeader, 3);
        Map<ThemeCategory, List<ThemeInfo>> allPredefinedThemes = PredefinedThemesKt.getAllPredefinedThemes();
        // Categories follow the order of ThemeCategory.getEntries(), not the map's order, and
        // CUSTOM is dropped before the second loop even if the map holds themes for it.
        Iterable entries = ThemeCategory.getEntries();
        ArrayList categories = new ArrayList();
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            Object entry = iterator.next();
            ThemeCategory entryCategory = (ThemeCategory) entry;
            if (entryCategory != ThemeCategory.CUSTOM) {
                categories.add(entry);
            }
        }

        iterator = categories.iterator();

        while (iterator.hasNext()) {
            ThemeCategory category = (ThemeCategory) iterator.next();
            List themes = allPredefinedThemes.get(category);
            // A category with no map entry falls back to CollectionsKt.emptyList() and still goes through the
            // isEmpty check.
            if (themes == null) {
                themes = CollectionsKt.emptyList();
            }

            // Example: a category mapped to two themes yields one label and two items, while one
            // mapped to an empty list, or absent from the map, yields no label at all.
            if (!themes.isEmpty()) {
                ThemeCategoryLabel label = new ThemeCategoryLabel(category);
                // Each non-empty category gets its own ThemeCategoryLabel, and all labels share
                // the key -777907951.
                C.G_2.a(scope, null, new X.a_2(-777907951, true, label), 3);
                int themeCount = themes.size();
                NullFunction presetContentType = NullFunction.Function_3;
                D.Y_2 presetItemType = new D.Y_2(presetContentType, 3, themes);
                ThemeInfoItemContent presetItems = new ThemeInfoItemContent(themes, context, itemContent, categoryState);
                scope.d(themeCount, null, presetItemType, new X.a_2(-632812321, true, presetItems));
            }
        }

        // The spacer comes last whether or not any preset category was shown.
        C.G_2.a(scope, null, ThemeSettingsScreenKt.spacerContent, 3);
        return kotlin.Unit.INSTANCE;
    }
}
