/*
 * Builds the extra-keys settings screen and saves its changes. ExtraKeysContent reads every key's
 * on/off state from shared preferences once into a remembered map. It narrows ALL_KEYS by the
 * search text and sorts the visible keys into titled categories. It also gathers the keys whose
 * state differs from their default into a diff, which a reset confirmation dialog acts on.
 * ExtraKeyItem draws one key as a card with one or two text lines, and saveExtraKeyPrefs writes a
 * batch of changes into the same remembered map and into preferences. Each cached value in
 * ExtraKeysContent is read back by its position among the composer groups, so the groups must open
 * and close in the same order on every pass.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.lorritec.keyboard.prefs.ExtraKeysPreference;
import app.lorritec.keyboard.theme.LorriTecShapes;

import diff.ExtraKeysResetDiff;
import dialogs.ResetDialogTitle;
import O2.ScreenScaffold;
import settings.DialogDismissButton;
import settings.ExtraKeysContentRecomposer;
import settings.SearchQueryInit;
import app.lorritec.settings.BooleanStateSetter;
import state.DialogStateInit;
import util.ComposerGroups;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

public final class ExtraKeysScreenKt {
    /**
     * Draws one extra key as a full-width card whose body shows its labels and checked state and
     * reports toggles through extraKeyPrefSaver. A change flag is folded in for each of the four
     * arguments; when none of them changed and the composer allows skipping, the previous output
     * is kept and no label lookup runs.
     */
    public static final void ExtraKeyItem(String keyName, boolean checked, ExtraKeyPrefSaver extraKeyPrefSaver, boolean highlighted, Composer composer, int changedFlags) {
        Composer restartComposer = composer.startRestartGroup(1832394397);
        if ((((restartComposer.changed(keyName) ? 4 : 2) | changedFlags | (restartComposer.changed(checked) ? 32 : 16)
                | (restartComposer.changedInstance(extraKeyPrefSaver) ? 256 : 128)
                | (restartComposer.changed(highlighted) ? 2048 : 1024)) & 0x16db) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            // Both label slots are filled and the nulls are then dropped, so the list holds one or
            // two strings; when the key has only a primary label, second stays null.
            String[] labels = new String[2];
            Context context = (Context) restartComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            String[] names = ExtraKeysPreference.NAMES;
            Resources resources = context.getResources();
            labels[0] = ExtraKeysPreference.Companion.primaryLabel(resources, keyName);
            labels[1] = ExtraKeysPreference.Companion.secondaryLabel(resources, keyName);
            List list = ArraysKt.filterNotNull(labels);
            // first throws on an empty list, so every key drawn here must have at least one
            // non-null label.
            String first = (String) CollectionsKt.first(list);
            String second = (String) CollectionsKt.getOrNull(list, 1);
            Modifier baseModifier = Modifier.Companion;
            Modifier fillModifier = androidx.compose.foundation.layout.f_2.d(baseModifier, 1.0F);
            restartComposer.startReplaceableGroup(-1120138818);
            // highlighted items get a border in the primary color
            Modifier borderModifier = highlighted
                    ? A.g_2.g(baseModifier, 2, ((N.U0_2) restartComposer.consume(N.V0_2.a_4)).a, LorriTecShapes.INSTANCE.getChip())
                    : baseModifier;
            restartComposer.endReplaceableGroup();
            // Width fill is applied before the optional border, so a highlighted card draws its
            // border around the full width.
            Modifier cardModifier = fillModifier.then(borderModifier);
            P.c1_2 colorSchemeLocal = N.V0_2.a_4;
            // Container and content colors come from two entries of the current color scheme, read
            // during composition so the card follows theme changes.
            N.l0_2 cardColors = N.m0_2.a(((N.U0_2) restartComposer.consume(colorSchemeLocal)).F,
                    ((N.U0_2) restartComposer.consume(colorSchemeLocal)).q, restartComposer, 0, 12);
            // Only the checked flag, the saver and the two label strings reach the card body;
            // keyName itself is not passed in.
            N.u0_2.b(cardModifier, LorriTecShapes.INSTANCE.getChip(), cardColors, null, null,
                    X.c_2.b(restartComposer, 1741163243, new ExtraKeyItemContent(checked, extraKeyPrefSaver, first, second)),
                    restartComposer, 196656, 24);
        }
        // When the composer hands back a restart scope, ExtraKeyItemRecomposer is registered with
        // the same five arguments so this item can be redrawn on its own.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ExtraKeyItemRecomposer(keyName, checked, extraKeyPrefSaver, highlighted, changedFlags));
        }
    }

    /**
     * Composes the whole extra-keys screen: onBack closes it and initialQuery seeds the search
     * text. All other state is remembered inside the composition and rebuilt only when its inputs
     * change, as each remembered block below shows.
     */
    public static final void ExtraKeysContent(Function0<Unit> onBack, String initialQuery, Composer composer, int changedFlags) {
        Composer restartComposer = composer.startRestartGroup(128875746);
        int changed = changedFlags | (restartComposer.changedInstance(onBack) ? 4 : 2) | (restartComposer.changed(initialQuery) ? 32 : 16);
        // Skips the whole body when neither onBack nor initialQuery changed and the composer
        // allows skipping.
        if ((changed & 0x5b) == 18 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            Context context = (Context) restartComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            restartComposer.startReplaceableGroup(1670602197);
            Object rememberedPreferences = restartComposer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Preferences are looked up only on the first pass and reused from the remembered slot
            // afterwards.
            if (rememberedPreferences == empty) {
                rememberedPreferences = DirectBootAwarePreferences.get_shared_preferences(context);
                restartComposer.updateRememberedValue(rememberedPreferences);
            }
            SharedPreferences preferences = (SharedPreferences) rememberedPreferences;
            // closes the preferences group, opens the key states group and reads its remembered value
            Object rememberedStates = ComposerGroups.endAndStartGroup(restartComposer, false, 1670606845);
            // Built once: each key in ALL_KEYS maps to its stored boolean under prefKey(key), or
            // to defaultValue(key) when nothing is stored. From then on the screen reads this map,
            // not preferences, and saveExtraKeyPrefs writes into it.
            if (rememberedStates == empty) {
                Z.t_2 states = new Z.t_2<>();
                rememberedStates = states;
                for (String key : ExtraKeysPreference.ALL_KEYS) {
                    String[] names = ExtraKeysPreference.NAMES;
                    states.put(key, preferences.getBoolean(ExtraKeysPreference.Companion.prefKey(key), ExtraKeysPreference.Companion.defaultValue(key)));
                }
                restartComposer.updateRememberedValue(rememberedStates);
            }
            Z.t_2 keyStates = (Z.t_2) rememberedStates;
            restartComposer.endReplaceableGroup();
            // The same label lookup serves the search filter and is handed to the panel content,
            // so both see the same label text for each key.
            PreferenceLookup labelLookup = new PreferenceLookup(context, 1);
            Object[] noInputs = new Object[0];
            restartComposer.startReplaceableGroup(1670629488);
            // The query initializer is rebuilt when the bit set above for a changed initialQuery
            // is present, or when the composer reports a different label lookup.
            boolean queryInputsChanged = (changed & 0x70) == 32 | restartComposer.changed(labelLookup);
            Object rememberedQueryInit = restartComposer.rememberedValue();
            if (queryInputsChanged || rememberedQueryInit == empty) {
                rememberedQueryInit = new SearchQueryInit(initialQuery, 3, labelLookup);
                restartComposer.updateRememberedValue(rememberedQueryInit);
            }
            Function0 queryInit = (Function0) rememberedQueryInit;
            restartComposer.endReplaceableGroup();
            // queryState holds the current search text; it starts from queryInit and is read as a
            // String below.
            P.c0_2 queryState = (P.c0_2) i4.C_2.t(noInputs, null, queryInit, restartComposer, 6);
            String queryValue = (String) queryState.getValue();
            restartComposer.startReplaceableGroup(1670633456);
            boolean queryChanged = restartComposer.changed(queryValue);
            Object rememberedKeys = restartComposer.rememberedValue();
            // The filtered list is recomputed only when the query text changes. A blank query
            // (empty or only whitespace) keeps every key in ALL_KEYS order.
            if (queryChanged || rememberedKeys == empty) {
                Iterable allKeys = ExtraKeysPreference.ALL_KEYS;
                String query = (String) queryState.getValue();
                if (StringsKt.isBlank(query)) {
                    rememberedKeys = CollectionsKt.toList(allKeys);
                } else {
                    // a key matches by its name, its label or its description
                    ArrayList matches = new ArrayList<>();
                    for (Object item : allKeys) {
                        String key = (String) item;
                        // The secondary label is fetched only when neither the key name nor the
                        // looked-up label matches, and a null one counts as no match. All tests
                        // ignore case, so the query "ESC" keeps the key "esc" by its name alone.
                        if (!StringsKt.contains(key, query, true) && !StringsKt.contains((CharSequence) labelLookup.invoke(key), query, true)) {
                            String[] names = ExtraKeysPreference.NAMES;
                            String description = ExtraKeysPreference.Companion.secondaryLabel(context.getResources(), key);
                            if (description == null || !StringsKt.contains(description, query, true)) {
                                continue;
                            }
                        }
                        matches.add(item);
                    }
                    rememberedKeys = matches;
                }
                restartComposer.updateRememberedValue(rememberedKeys);
            }
            Iterable visibleKeys = (List) rememberedKeys;
            restartComposer.endReplaceableGroup();
            restartComposer.startReplaceableGroup(1670645702);
            boolean keysChanged = restartComposer.changed(visibleKeys);
            Object rememberedCategories = restartComposer.rememberedValue();
            // Categories are rebuilt only when the visible key list changes. Each category keeps,
            // in visibleKeys order, the keys that meet its rule; a key meeting several rules lands
            // in each of those lists, and one meeting none lands in no list.
            if (keysChanged || rememberedCategories == empty) {
                String[] names = ExtraKeysPreference.NAMES;
                ArrayList switchKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"switch_forward", "switch_backward", "switch_greekmath"}).contains((String) item)) {
                        switchKeys.add(item);
                    }
                }
                Pair pair = new Pair(Integer.valueOf(R.string.extra_keys_category_switch), switchKeys);
                ArrayList modifierKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"alt", "meta", "compose", "voice_typing", "voice_input", "theme_next",
                            "theme_previous", "toggle_scene_motion", "toggle_true_black", "switch_clipboard",
                            "change_method", "capslock", "autofill"}).contains((String) item)) {
                        modifierKeys.add(item);
                    }
                }
                Pair pair2 = new Pair(Integer.valueOf(R.string.extra_keys_category_modifiers), modifierKeys);
                ArrayList navigationKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"tab", "esc", "page_up", "page_down", "home", "end", "word_left",
                            "word_right"}).contains((String) item)) {
                        navigationKeys.add(item);
                    }
                }
                Pair pair3 = new Pair(Integer.valueOf(R.string.extra_keys_category_navigation), navigationKeys);
                ArrayList clipboardKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    String key = (String) item;
                    // Clipboard keys: the name starts with copy, paste, cut, selectAll, undo, redo
                    // or append_, contains delete_word, is exactly shareText or clear_clipboard,
                    // or is listed in CLIPBOARD_KEYS. The prefix tests are case-sensitive, so
                    // "copy_all" matches but "Copy" does not.
                    if (StringsKt.startsWith(key, "copy", false) || StringsKt.startsWith(key, "paste", false) || StringsKt.startsWith(key, "cut", false)
                            || StringsKt.startsWith(key, "selectAll", false) || StringsKt.startsWith(key, "undo", false)
                            || StringsKt.startsWith(key, "redo", false) || StringsKt.contains(key, "delete_word", false)
                            || key.equals("shareText") || key.equals("clear_clipboard") || StringsKt.startsWith(key, "append_", false)
                            || ExtraKeysPreference.CLIPBOARD_KEYS.contains(key)) {
                        clipboardKeys.add(item);
                    }
                }
                Pair pair4 = new Pair(Integer.valueOf(R.string.extra_keys_category_clipboard), clipboardKeys);
                ArrayList mathKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"superscript", "subscript"}).contains((String) item)) {
                        mathKeys.add(item);
                    }
                }
                Pair pair5 = new Pair(Integer.valueOf(R.string.extra_keys_category_mathematical), mathKeys);
                ArrayList accentKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    // Accent keys are recognized by the accent_ prefix alone, with no fixed list.
                    if (StringsKt.startsWith((String) item, "accent_", false)) {
                        accentKeys.add(item);
                    }
                }
                Pair pair6 = new Pair(Integer.valueOf(R.string.extra_keys_category_accent), accentKeys);
                ArrayList symbolKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"€", "ß", "£", "§", "†", "ª", "º"}).contains((String) item)) {
                        symbolKeys.add(item);
                    }
                }
                Pair pair7 = new Pair(Integer.valueOf(R.string.extra_keys_category_symbols), symbolKeys);
                ArrayList spaceKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"zwj", "zwnj", "nbsp", "nnbsp"}).contains((String) item)) {
                        spaceKeys.add(item);
                    }
                }
                Pair pair8 = new Pair(Integer.valueOf(R.string.extra_keys_category_spaces), spaceKeys);
                ArrayList combiningKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    // Combining keys are likewise recognized only by the combining_ prefix.
                    if (StringsKt.startsWith((String) item, "combining_", false)) {
                        combiningKeys.add(item);
                    }
                }
                Pair pair9 = new Pair(Integer.valueOf(R.string.extra_keys_category_combining), combiningKeys);
                ArrayList systemKeys = new ArrayList<>();
                for (Object item : visibleKeys) {
                    if (CollectionsKt.listOf(new String[]{"f11_placeholder", "f12_placeholder", "menu", "scroll_lock"}).contains((String) item)) {
                        systemKeys.add(item);
                    }
                }
                // The array order fixes the category order in the map: mapOf on pairs keeps
                // insertion order, and each string resource id is a distinct key.
                Pair[] categories = new Pair[10];
                Pair pair10 = new Pair(Integer.valueOf(R.string.extra_keys_category_system), systemKeys);
                categories[0] = pair;
                categories[1] = pair2;
                categories[2] = pair3;
                categories[3] = pair4;
                categories[4] = pair5;
                categories[5] = pair6;
                categories[6] = pair7;
                categories[7] = pair8;
                categories[8] = pair9;
                categories[9] = pair10;
                Map categoryMap = MapsKt.mapOf(categories);
                // Empty categories are dropped and the order is kept; if the query "esc" matched
                // only the key "esc", only the navigation entry would remain.
                LinkedHashMap nonEmptyCategories = new LinkedHashMap();
                rememberedCategories = nonEmptyCategories;
                Iterator it = categoryMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (!((List) entry.getValue()).isEmpty()) {
                        nonEmptyCategories.put(entry.getKey(), entry.getValue());
                    }
                }
                restartComposer.updateRememberedValue(rememberedCategories);
            }
            // The category map goes to the panel content as string resource id to key list.
            Map map = (Map) rememberedCategories;
            restartComposer.endReplaceableGroup();
            Iterable iterable = ExtraKeysPreference.ALL_KEYS;
            // keys whose current state differs from the default: default values and current values
            LinkedHashMap defaultValues = new LinkedHashMap();
            LinkedHashMap currentValues = new LinkedHashMap();
            for (String key : (Iterable<String>) iterable) {
                Boolean stored = (Boolean) keyStates.get(key);
                // A key missing from keyStates counts as disabled here, even when its default is
                // true.
                boolean enabled = stored != null ? stored.booleanValue() : false;
                String[] names = ExtraKeysPreference.NAMES;
                boolean defaultValue = ExtraKeysPreference.Companion.defaultValue(key);
                Boolean boolDefaultValue = defaultValue;
                // Only keys whose current value differs from defaultValue(key) are recorded: a key
                // that defaults to true but is now false gives key to true in defaultValues and
                // key to false in currentValues. Both maps keep ALL_KEYS order.
                if (enabled != defaultValue) {
                    defaultValues.put(key, boolDefaultValue);
                    currentValues.put(key, Boolean.valueOf(enabled));
                }
            }
            // The diff is rebuilt on every pass of this body, so it follows the latest keyStates;
            // two empty maps mean no key differs from its default.
            final ExtraKeysResetDiff resetDiff = new ExtraKeysResetDiff(defaultValues, currentValues);
            // dialogState is a boolean state started from DialogStateInit(8); the reset dialog is
            // composed only while it is true.
            P.c0_2 dialogState = (P.c0_2) i4.C_2.t(new Object[0], null, new DialogStateInit(8), restartComposer, 6);
            restartComposer.startReplaceableGroup(1670667470);
            Object rememberedHostState = restartComposer.rememberedValue();
            // The host state is created once and shared by the panel content and the reset confirm
            // button.
            if (rememberedHostState == empty) {
                rememberedHostState = new N.r4_2();
                restartComposer.updateRememberedValue(rememberedHostState);
            }
            final N.r4_2 hostState = (N.r4_2) rememberedHostState;
            restartComposer.endReplaceableGroup();
            restartComposer.startReplaceableGroup(773894976);
            restartComposer.startReplaceableGroup(-492369756);
            Object rememberedScope = restartComposer.rememberedValue();
            // The scope object is created only on the first pass and kept in its holder, so the
            // reset button receives the same coroutineScope on every recomposition.
            if (rememberedScope == empty) {
                n4.f_2 createdScope = P.G_2.h(restartComposer);
                P.w_2 scopeHolder = new P.w_2(createdScope);
                restartComposer.updateRememberedValue(scopeHolder);
                rememberedScope = scopeHolder;
            }
            restartComposer.endReplaceableGroup();
            final n4.f_2 coroutineScope = ((P.w_2) rememberedScope).e;
            restartComposer.endReplaceableGroup();
            restartComposer.startReplaceableGroup(1670678567);
            if ((Boolean) dialogState.getValue()) {
                restartComposer.startReplaceableGroup(1670679658);
                boolean dialogStateChanged = restartComposer.changed(dialogState);
                Object rememberedDismiss = restartComposer.rememberedValue();
                // The dismiss callback is built from dialogState alone and rebuilt only when the
                // composer reports a different dialogState.
                if (dialogStateChanged || rememberedDismiss == empty) {
                    rememberedDismiss = new BooleanStateSetter(dialogState, 1);
                    restartComposer.updateRememberedValue(rememberedDismiss);
                }
                Function0 onDismiss = (Function0) rememberedDismiss;
                restartComposer.endReplaceableGroup();
                // The confirm button captures the diff along with dialogState, preferences,
                // keyStates, hostState, context and coroutineScope; the title is built from the
                // same diff.
                N.G_2.a(onDismiss, X.c_2.b(restartComposer, 1348832373, new ResetConfirmButton(resetDiff, coroutineScope, dialogState, preferences, keyStates, hostState, context)), null,
                        X.c_2.b(restartComposer, -268608077, new DialogDismissButton(3, dialogState)), ExtraKeysDialogParts.dialogIcon,
                        X.c_2.b(restartComposer, -547285104, new ResetDialogTitle(2, resetDiff)), null, 0L, 0L, 0L, 0L, 0.0F, null, restartComposer, 1772592,
                        16276);
            }
            restartComposer.endReplaceableGroup();
            N.U0_2 colorScheme = (N.U0_2) restartComposer.consume(N.V0_2.a_4);
            // The title comes from R.string.extra_keys_title, "extra_keys_root" is passed as the
            // root identifier, and the panel content receives the state built above, including the
            // category map and the query state.
            ScreenScaffold.Screen(null, B0.d_2.B(restartComposer, R.string.extra_keys_title), onBack, null, "extra_keys_root", false,
                    X.c_2.b(restartComposer, 1840401357, new SettingsPanelContent(hostState, map, queryState, colorScheme, keyStates, resetDiff, dialogState, initialQuery, labelLookup, preferences)),
                    restartComposer, changed << 6 & 0x380 | 0xc30000, 89);
        }
        // Registers ExtraKeysContentRecomposer with the original changedFlags, onBack and
        // initialQuery when a restart scope is returned.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ExtraKeysContentRecomposer(changedFlags, 1, onBack, initialQuery));
        }
    }

    /**
     * Applies a batch of key-state changes keyed by key name. keyStates is updated first for every
     * entry, so the screen shows the new values at once; a null value throws NullPointerException
     * from getClass before it is stored. An empty batch stops after that loop, so no editor is
     * opened and the service is not refreshed.
     */
    public static final void saveExtraKeyPrefs(SharedPreferences preferences, Z.t_2 keyStates, LinkedHashMap changes) {
        Iterator it = changes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Boolean value = (Boolean) entry.getValue();
            value.getClass();
            keyStates.put(key, value);
        }
        if (changes.isEmpty()) {
            return;
        }
        // All entries go into one editor under prefKey(key) and are saved with apply, which writes
        // to disk asynchronously; LorriTecService.refresh runs once per non-empty batch, after
        // apply returns.
        SharedPreferences.Editor editor = preferences.edit();
        Iterator it2 = changes.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            String key = (String) entry.getKey();
            boolean enabled = ((Boolean) entry.getValue()).booleanValue();
            String[] names = ExtraKeysPreference.NAMES;
            editor.putBoolean(ExtraKeysPreference.Companion.prefKey(key), enabled);
        }
        editor.apply();
        LorriTecService.refresh();
    }
}
