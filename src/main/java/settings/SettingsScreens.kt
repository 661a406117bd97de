/*
 * Builds the multilingual typing settings as composable functions that read and write state
 * holders on a SettingsActivity. SettingsPage is the entry point: it resolves the current layout
 * and active languages, passes the result to the Vietnamese rows, calls UsageCounter and
 * VietlishShortcutsSection inside that content, and lists the language, fallback and pack rows
 * when multilang is on. It also owns two request holders, one for pack details and one for pack
 * removal; the pack manager rows receive both, and each opens its own dialog while it is non-null.
 * PackDetailsSection expands one pack's parsed description, and resolveLayoutName picks the stored
 * layout name for a given key. Every function that takes a P.i_2 parent ends by setting a restart
 * object that carries its own arguments on the scope returned by U(), when there is one.
 */
package settings

import actions.EntryComparators
import actions.LayoutLookups
import actions.SelectionActions
import android.content.Context
import android.content.res.Configuration
import app.lorritec.keyboard.ActiveLanguages
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.LanguageTraits
import app.lorritec.keyboard.PaletteLocals
import app.lorritec.keyboard.PredictionCounters
import app.lorritec.keyboard.ScriptPairs
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ShortcutStore
import app.lorritec.keyboard.ShortcutText
import app.lorritec.keyboard.VietnameseGate
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.LorriTecType
import dialogs.DialogStateResets
import dialogs.ShortcutsSectionRestart
import icons.SettingsIcons
import langs.LanguageNames
import langs.PackImportResult
import langs.PrimaryLanguageSelect
import packs.LanguagePack
import packs.PackDescription
import pickers.FallbackSelect
import pickers.LayoutNameRefresh
import pickers.SecondaryFallbackSelect
import prefsui.ExpandToggles
import prefsui.PackButtonActions
import prefsui.PackDialogActions
import prefsui.PackRowRestart
import prefsui.RemovePackAction
import prefsui.ScrollAnchor
import app.lorritec.settings.SettingsRows
import prefsui.ShortcutDeleteAction
import prefsui.ShortcutDialogClose
import prefsui.ShortcutEditAction
import prefsui.SwitchActions

/**
 * Holds no mutable state of its own: the two lists below are its only fields, and every screen
 * reads and writes settings through the SettingsActivity it is handed.
 */
object SettingsScreens {
    // Stored values of the typing mode choice, in the order of its labels.
    @JvmField
    val methodOptions: List<String> = listOf("smart_auto", "simple", "vni", "off")

    /** [methodOptions] under the name SettingsTask reads. */
    @JvmField
    val keys: List<String> = methodOptions

    /**
     * Draws one pack as a full-width header row with a label and an icon that follows an expanded
     * flag, and below it the pack's details, which are shown or hidden by that flag through a call
     * from the animation package. The flag starts false and lives in a slot that is filled only
     * while it holds the empty marker. ExpandToggles, built from the same holder, goes into the
     * row's modifier. The parsed PackDescription and the actions are handed to PackDetailsContent,
     * which builds the inner content.
     */
    @JvmStatic
    fun PackDetailsSection(activity: SettingsActivity, pack: LanguagePack, actions: PackActions, parent: P.i_2, changed: Int) {
        val composer = parent.u(-1974068820)
        composer.f(-534431292)
        var expandedSlot: Any? = composer.g()
        val empty = P.i_2.a_2.a
        // P.i_2.a_2.a serves as the empty marker: a new holder is made and written back with w
        // only when the slot read is that exact object, so an existing flag is not reset here.
        if (expandedSlot === empty) {
            expandedSlot = B0.d_2.q(false, P.e1_2.b)
            composer.w(expandedSlot)
        }
        val expanded = expandedSlot as P.c0_2<Boolean>
        composer.S(false)
        composer.f(-534429578)
        // The description is rebuilt when F(pack) reports true or the slot is still the empty
        // marker; otherwise the stored PackDescription is reused as is.
        val packChanged = composer.F(pack)
        var descriptionSlot: Any? = composer.g()
        if (packChanged || descriptionSlot === empty) {
            val text = pack.description
            var trimmed: String? = text?.trim()
            // A null description and a whitespace-only one end the same way: text?.trim() gives
            // null or an empty string, the empty string is turned into null, and no parts are
            // produced.
            if (trimmed != null && trimmed.length <= 0) {
                trimmed = null
            }
            // A description splits into items only when every piece looks like an item.
            val parts: List<PackDescription.Part> = if (trimmed == null) {
                emptyList()
            } else {
                // Splitting uses SPLIT_REGEX on the trimmed text. If three pieces come back and
                // one fails ITEM_REGEX, the result is a single Part holding the whole trimmed
                // text, flagged false; three matching pieces give three Parts flagged true.
                val pieces = PackDescription.SPLIT_REGEX.split(trimmed)
                if (pieces.any { !PackDescription.ITEM_REGEX.matches(it) }) {
                    listOf(PackDescription.Part(trimmed, false))
                } else {
                    pieces.map { PackDescription.Part(it, true) }
                }
            }
            // Title and summary are copied from the pack unchanged; only the description text is
            // reshaped into parts.
            descriptionSlot = PackDescription(pack.title, pack.summary, parts)
            composer.w(descriptionSlot)
        }
        val description = descriptionSlot as PackDescription
        composer.S(false)
        val modifier = androidx.compose.ui.e_2.a_2.e
        val horizontal = 12f
        val padded = androidx.compose.foundation.layout.e_2.j(modifier, horizontal, 0.0f, horizontal, 4f, 2)
        composer.f(-483455358)
        val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
        composer.f(-1323940314)
        val columnKey = composer.P_3
        val columnLocals = composer.O()
        val factory = w0.e_2.a_2.b_4
        val columnContent = u0.v_2.a(padded)
        composer.x()
        if (composer.O) {
            composer.H(factory)
        } else {
            composer.q()
        }
        val setMeasurePolicy = w0.e_2.a_2.g_4
        A2.l_2.B(composer, setMeasurePolicy, columnPolicy)
        val setLocals = w0.e_2.a_2.f_4
        A2.l_2.B(composer, setLocals, columnLocals)
        val setCompositeKey = w0.e_2.a_2.j
        if (composer.O || composer.g() != columnKey) {
            H.i0_2.g(columnKey, composer, columnKey, setCompositeKey)
        }
        I.m_2.f(0, columnContent, P.H0_2(composer), composer, 2058660585)
        val columnScope = B.r_2.a
        val rowBase = androidx.compose.foundation.layout.f_2.h(androidx.compose.foundation.layout.f_2.d(modifier, 1.0f), 48f, 0.0f, 2)
        val role = C0.i_2(0)
        composer.f(1674132697)
        var toggleSlot: Any? = composer.g()
        if (toggleSlot === empty) {
            // ExpandToggles is built once from the expanded holder and kind 3 and reused on later
            // passes. It goes into the row's modifier with the role, so the row's callback works
            // from the same holder that the icon and the details read.
            toggleSlot = ExpandToggles(expanded, 3)
            composer.w(toggleSlot)
        }
        val toggle = toggleSlot as () -> Unit
        composer.S(false)
        val rowModifier = androidx.compose.foundation.g_2.b(rowBase, false, null, role, toggle, 3)
        val arrangement = B.b_2.g
        val alignment = b0.b_2.a_2.k
        composer.f(693286680)
        val rowPolicy = B.x0_2.a(arrangement, alignment, composer)
        composer.f(-1323940314)
        val rowKey = composer.P_3
        val rowLocals = composer.O()
        val rowContent = u0.v_2.a(rowModifier)
        composer.x()
        if (composer.O) {
            composer.H(factory)
        } else {
            composer.q()
        }
        A2.l_2.B(composer, setMeasurePolicy, rowPolicy)
        A2.l_2.B(composer, setLocals, rowLocals)
        if (composer.O || composer.g() != rowKey) {
            H.i0_2.g(rowKey, composer, rowKey, setCompositeKey)
        }
        I.m_2.f(0, rowContent, P.H0_2(composer), composer, 2058660585)
        val label = B0.d_2.B(composer, 2131822799)
        val fontSize = i4.C_2.m(12)
        val colorSchemeLocal = N.V0_2.a_4
        N.I5.b(label, null, (composer.n(colorSchemeLocal) as N.U0_2).a, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                131058)
        // The icon is picked from expanded.value on each pass: L.p_2 while expanded and L.n_2
        // while collapsed, so it switches whenever the flag flips.
        N.G1_2.b(if (expanded.value) L.p_2.a() else L.n_2.a(), null, null, (composer.n(colorSchemeLocal) as N.U0_2).s,
                composer, 48, 4)
        D1.p_2.f(composer, false, true, false, false)
        // expanded.value is the visibility input here, and the content lambda is built from
        // description, actions and activity, so the details are drawn from the description parsed
        // above.
        androidx.compose.animation.a_2.b(columnScope, expanded.value, null, w.v_2.b(null, 15), w.v_2.f(null, 15), null,
                X.c_2.b(composer, 1699531386, PackDetailsContent(description, actions, activity)), composer, 1600518, 18)
        composer.S(false)
        composer.S(true)
        composer.S(false)
        composer.S(false)
        // When U() returns a scope, its d field gets a PackRowRestart carrying activity, pack,
        // actions and changed; when it returns null, nothing is set.
        val scope = composer.U()
        if (scope != null) {
            scope.d = PackRowRestart(activity, pack, actions, changed, 1)
        }
    }

    /** One language pack's entry (DualActionLambda kind 1): its name, and Details, which runs [onDetails] (its notice). */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun LanguageItem(activity: SettingsActivity, pack: cylebex.LanguagePackManifest, onDetails: () -> Any?,
                     composer: androidx.compose.runtime.Composer?, changed: Int) {
        // The name and the Details button share one row, centred vertically; the value returned by
        // onDetails is discarded, so only its side effects matter.
        androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            androidx.compose.material3.Text(pack.name)
            androidx.compose.material3.TextButton(onClick = { onDetails() }) {
                // The button label is read with activity.getString rather than through the
                // composer, so it comes from the activity's own resources.
                androidx.compose.material3.Text(activity.getString(app.lorritec.keyboard.R.string.settings_pack_details))
            }
        }
    }

    /**
     * Builds the multilingual section and, after it, up to four dialogs: pack import progress, the
     * pack manager, pack removal and pack details. Two holders are made first, detailsRequest and
     * removeRequest, both null at the start. The pack manager rows get both, and the removal and
     * details dialogs are drawn only while the matching holder is non-null. Inside the section,
     * the resolved layout type decides isVietnamese, which is passed to most Vietnamese rows. The
     * language, weight, fallback and pack rows appear only in multilang mode.
     */
    @JvmStatic
    fun SettingsPage(activity: SettingsActivity, parent: P.i_2, changed: Int) {
        val composer = parent.u(-1628413483)
        composer.f(1082611475)
        var detailsSlot: Any? = composer.g()
        val empty = P.i_2.a_2.a
        val policy = P.e1_2.b
        // Both holders use policy P.e1_2.b and are created only while their slot holds the empty
        // marker, so a request that a row sets stays in place on later passes until null is
        // written back.
        if (detailsSlot === empty) {
            detailsSlot = B0.d_2.q(null, policy)
            composer.w(detailsSlot)
        }
        val detailsRequest = detailsSlot as P.c0_2<PackDetailsRequest?>
        var removeSlot: Any? = H.y_2.c(composer, false, 1082620311)
        if (removeSlot === empty) {
            removeSlot = B0.d_2.q(null, policy)
            composer.w(removeSlot)
        }
        // The pair is read as pack id first and display name second: the id goes to
        // RemovePackAction and the name goes into the dialog title.
        val removeRequest = removeSlot as P.c0_2<Pair<String, String>?>
        composer.S(false)
        // SettingsRows.section receives multilangEnabled and PreferenceToggles kind 15, together
        // with the keys "multilang" and "section_multilang"; the content lambda passed last builds
        // every row of the page.
        SettingsRows.section(activity, B0.d_2.B(composer, 2131823046), SettingsIcons.multilang.value, "multilang",
                activity.settingsState().multilangEnabled.value, PreferenceToggles(activity, 15), "section_multilang", null, 0.0f,
                X.c_2.b(composer, 2109592658, { _: Any?, contentComposer: Any?, contentChanged: Any? ->
            val inner = contentComposer as P.i_2
            // The content is skipped only when y() is true and the masked change equals 16. With
            // contentChanged 16, 16 and 0x51 is 16, so the skip can happen; with 17 the masked
            // value is 17, and the rows are built.
            if (((contentChanged as Number).toInt() and 0x51) == 16 && inner.y()) {
                inner.e()
            } else {
                val viTitle = B0.d_2.B(inner, 2131822828)
                val viSummary = B0.d_2.B(inner, 2131822827)
                val viModeEnabled = activity.viModeEnabled
                // The Vietnamese mode switch shows viModeEnabled through PreferenceToggles kind
                // 16; its value also feeds VietnameseGate below, so flipping it can change
                // isVietnamese for the rows that follow.
                SettingsRows.toggle(activity, viTitle, viSummary, viModeEnabled.value, PreferenceToggles(activity, 16), null, false, inner, 8, 48)
                inner.f(1887100467)
                val configuration = inner.n(x0.E_2.a_4) as Configuration
                // Width in dp is widthPixels divided by density. 1080 px at density 2.625 is about
                // 411, which is below 600, so the portrait key is read; 1600 px at density 2.0 is
                // 800, so the landscape key is read.
                val displayMetrics = activity.resources.displayMetrics
                // Wide screens read the landscape layout slot.
                val orientationKey = if (displayMetrics.widthPixels / displayMetrics.density >= 600.0f) {
                    "current_layout_landscape"
                } else {
                    "current_layout_portrait"
                }
                val prefs = activity.prefs()
                inner.f(1629221220)
                // The layout name is recomputed with resolveLayoutName only when F reports a
                // change in prefs, configuration or orientationKey, or when the slot is empty;
                // otherwise the held name stays as it is.
                val keysChanged = inner.F(prefs) or inner.F(configuration) or inner.F(orientationKey)
                var layoutSlot: Any? = inner.g()
                if (keysChanged || layoutSlot === P.i_2.a_2.a) {
                    // resolveLayoutName may return null; that null later selects the helper text
                    // and is passed to ActiveLanguages as the only layout.
                    layoutSlot = B0.d_2.q(resolveLayoutName(activity, orientationKey), P.e1_2.b)
                    inner.w(layoutSlot)
                }
                val layoutName = layoutSlot as P.c0_2<String?>
                inner.C()
                // LayoutNameRefresh gets the orientation key and the layoutName holder and is
                // passed alongside prefs and configuration, so whatever it writes lands in the
                // holder read on the next line.
                P.G_2.c(activity.prefs(), configuration, orientationKey, LayoutNameRefresh(activity, orientationKey, layoutName, 4), inner)
                val currentLayoutName = layoutName.value
                inner.C()
                // Only the current layout name is passed, at index 0, along with the primary
                // language, the multilang flag and the secondary language; the primary, secondary
                // and tertiary of the result feed the Vietnamese gate.
                val layoutType = ActiveLanguages.resolve(listOf(currentLayoutName), 0, activity.primaryLanguage(), activity.isMultilang(),
                        activity.secondaryLanguage(), LanguageCallbacks(activity, 16))
                val viActive = viModeEnabled.value
                val primary = layoutType.primary
                val secondary = layoutType.secondary
                // isVietnamese is computed once per pass and passed to the usage line and to most
                // rows below; the bracket row combines it with the typing mode.
                val isVietnamese = VietnameseGate.isActive(primary, secondary, layoutType.tertiary, viActive)
                // The first match wins. With Vietnamese active, the first string is used even when
                // a layout name exists. Otherwise, a stored layout name picks the second. With
                // neither, the gate is run again with tertiary null and viActive forced true: the
                // third string is used if that passes, and the fourth if it does not.
                val helperRes = when {
                    isVietnamese -> 2131823518
                    currentLayoutName != null -> 2131823521
                    VietnameseGate.isActive(primary, secondary, null, true) -> 2131823519
                    else -> 2131823520
                }
                val modifier = androidx.compose.ui.e_2.a_2.e
                val wide = 16f
                val narrow = 4f
                val medium = 8f
                val columnModifier = androidx.compose.foundation.layout.e_2.i(modifier, wide, narrow, wide, medium)
                inner.f(-483455358)
                val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, inner)
                inner.f(-1323940314)
                val columnKey = inner.z()
                val columnLocals = inner.p()
                val factory = w0.e_2.a_2.b_4
                val columnContent = u0.v_2.a(columnModifier)
                if (inner.E() == null) {
                    A1.d_2.p()
                    throw NullPointerException()
                }
                inner.x()
                if (inner.o()) {
                    inner.H(factory)
                } else {
                    inner.q()
                }
                A2.l_2.B(inner, w0.e_2.a_2.g_4, columnPolicy)
                A2.l_2.B(inner, w0.e_2.a_2.f_4, columnLocals)
                val setColumnKey = w0.e_2.a_2.j
                if (inner.o() || inner.g() != columnKey) {
                    D1.v_2.e(columnKey, inner, columnKey, setColumnKey)
                }
                J.p0_2.f(0, columnContent, P.H0_2(inner), inner, 2058660585)
                val helperText = B0.d_2.B(inner, helperRes)
                val caption = LorriTecType.caption
                val colorSchemeLocal = N.V0_2.a_4
                N.I5.b(helperText, null, (inner.n(colorSchemeLocal) as N.U0_2).s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption,
                        inner, 0, 0, 65530)
                val modeHint = B0.d_2.B(inner, 2131823509)
                val modeHintCaption = LorriTecType.caption
                N.I5.b(modeHint, null, (inner.n(colorSchemeLocal) as N.U0_2).s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        modeHintCaption, inner, 0, 0, 65530)
                // The usage line is drawn inside this column just after the two hints, and
                // isVietnamese decides whether it shows even at a zero count.
                UsageCounter(activity, isVietnamese, inner, 8)
                inner.C()
                inner.D()
                inner.C()
                inner.C()
                // toneStyles is in the same order as toneLabels, so an index found in one selects
                // the label in the other; a stored placement not in the list gives -1, and the row
                // shows index 0, "model".
                val toneStyles = listOf("model", "modern", "traditional")
                val toneTitle = B0.d_2.B(inner, 2131822832)
                val toneSummary = B0.d_2.B(inner, 2131822829)
                val toneLabels = listOf(B0.d_2.B(inner, 2131822830), B0.d_2.B(inner, 2131822831),
                        B0.d_2.B(inner, 2131822833))
                val toneIndex = toneStyles.indexOf(activity.tonePlacement.value)
                // SelectionActions is handed toneStyles together with the activity, and
                // isVietnamese is passed to this row as to most rows below it.
                SettingsRows.choice(activity, toneTitle, toneSummary, toneLabels, if (toneIndex < 0) 0 else toneIndex,
                        SelectionActions(toneStyles, 3, activity), isVietnamese, inner, 8, 0)
                val modeTitle = B0.d_2.B(inner, 2131823508)
                val modeSummary = B0.d_2.B(inner, 2131823507)
                val modeLabels = listOf(B0.d_2.B(inner, 2131823523), B0.d_2.B(inner, 2131823524),
                        B0.d_2.B(inner, 2131823525), B0.d_2.B(inner, 2131823522))
                val typingMode = activity.typingMode
                // The four modeLabels follow the order of methodOptions, so a stored mode of "vni"
                // selects index 2; a mode not in methodOptions gives -1, and the row shows index
                // 0, "smart_auto".
                val modeIndex = methodOptions.indexOf(typingMode.value)
                SettingsRows.choice(activity, modeTitle, modeSummary, modeLabels, if (modeIndex < 0) 0 else modeIndex,
                        ValueSetters(activity, 16), isVietnamese, inner, 8, 0)
                // The summary is a literal showing two bracket mappings. This row's flag is true
                // only with Vietnamese active and a typing mode other than "off" and "vni":
                // "simple" or "smart_auto" give true, while "vni" gives false.
                SettingsRows.toggle(activity, B0.d_2.B(inner, 2131821222), "[ → ơ    ] → ư",
                        activity.bracketShortcutsEnabled.value, SwitchActions(activity, 20), null,
                        isVietnamese && typingMode.value != "off" && typingMode.value != "vni", inner, 392, 16)
                SettingsRows.toggle(activity, B0.d_2.B(inner, 2131823511), B0.d_2.B(inner, 2131823510),
                        activity.typoFixEnabled.value, PreferenceSetters(activity, 15), null, isVietnamese, inner, 8, 16)
                SettingsRows.toggle(activity, B0.d_2.B(inner, 2131823527), B0.d_2.B(inner, 2131823526),
                        activity.phraseModeEnabled.value, PreferenceSwitches(activity, 14), null, isVietnamese, inner, 8, 16)
                val shortcutsTitle = B0.d_2.B(inner, 2131823516)
                val shortcutsSummary = B0.d_2.B(inner, 2131823513)
                val shortcutsEnabled = activity.shortcutsEnabled
                // shortcutsEnabled is both shown by this switch and checked just below to decide
                // whether the shortcuts section is composed at all.
                SettingsRows.toggle(activity, shortcutsTitle, shortcutsSummary, shortcutsEnabled.value, OptionToggles(activity, 17), null,
                        isVietnamese, inner, 8, 16)
                inner.f(-413992714)
                // Vietnamese shortcuts (custom)
                if (isVietnamese && shortcutsEnabled.value) {
                    // The section is composed only while both flags hold; with either one false,
                    // its row and any open editing dialog are left out of the page, and this code
                    // does not touch the stored entries.
                    VietlishShortcutsSection(activity, activity.applicationContext, inner, 72)
                }
                inner.C()
                // This switch reads isMultilang() and is passed false and the "multilang" key
                // instead of isVietnamese, so its arguments do not depend on the resolved layout.
                SettingsRows.toggle(activity, B0.d_2.B(inner, 2131822793), B0.d_2.B(inner, 2131822792), activity.isMultilang(),
                        PreferenceToggles(activity, 17), "multilang", false, inner, 196616, 32)
                val extraTitle = B0.d_2.B(inner, 2131822795)
                val extraSize = i4.C_2.m(12)
                val extraColor = (inner.n(colorSchemeLocal) as N.U0_2).s
                N.I5.b(extraTitle, androidx.compose.foundation.layout.e_2.i(modifier, wide, narrow, wide, medium), extraColor, extraSize, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, inner, 3072, 0, 131056)
                inner.f(-413948828)
                val extraLanguages = activity.extraLanguages
                // The extra-language line appears only when there is at least one extra language.
                // Names come from LanguageCallbacks kind 17 and are joined with ", ", so two
                // languages yield one argument such as "A, B" for the format string.
                if (!extraLanguages.value.isEmpty()) {
                    val joined = B0.d_2.A(2131822796,
                            arrayOf<Any?>(extraLanguages.value.joinToString(", ", transform = LanguageCallbacks(activity, 17))), inner)
                    val joinedSize = i4.C_2.m(12)
                    val joinedColor = (inner.n(colorSchemeLocal) as N.U0_2).a
                    N.I5.b(joined, androidx.compose.foundation.layout.e_2.j(modifier, wide, 0.0f, wide, medium, 2), joinedColor, joinedSize, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, inner, 3120, 0, 131056)
                }
                inner.C()
                // The sharp S row shows when LanguageTraits finds the primary language German, or
                // when multilang is on and the secondary is German. Only when neither holds are
                // the extra languages checked, and then any German one is enough. With multilang
                // off, a German secondary is ignored.
                val showSharpS = if (!LanguageTraits.isGerman(activity.primaryLanguage())
                        && (!activity.isMultilang() || !LanguageTraits.isGerman(activity.secondaryLanguage()))) {
                    extraLanguages.value.any { LanguageTraits.isGerman(it) }
                } else {
                    true
                }
                inner.f(-413913959)
                if (showSharpS) {
                    SettingsRows.toggle(activity, B0.d_2.B(inner, 2131822825), B0.d_2.B(inner, 2131822824),
                            activity.sharpSEnabled.value, FlagToggles(activity, 17), null, false, inner, 8, 48)
                }
                inner.C()
                // Everything from here down to the pack import message is drawn only in multilang
                // mode.
                if (activity.isMultilang()) {
                    // "en" is always offered first and not repeated. With enabled languages fr, en
                    // and vi, the options are en, fr, vi. A stored primary that is not in the list
                    // shows as index 0, en.
                    val primaryOptions = listOf("en") + activity.enabledLanguages().filter { it != "en" }
                    val primaryLabels = primaryOptions.map { LanguageNames.displayName(activity, it) }
                    val primaryIndex = primaryOptions.indexOf(activity.primaryLanguage())
                    SettingsRows.choice(activity, B0.d_2.B(inner, 2131822815), B0.d_2.B(inner, 2131822814), primaryLabels,
                            if (primaryIndex < 0) 0 else primaryIndex, PrimaryLanguageSelect(activity, 1, primaryOptions), false, inner, 4104, 32)
                    // "none" comes first and the primary is removed. With enabled languages fr, en
                    // and vi and primary fr, the options are none, en, vi, so the primary is never
                    // offered as its own secondary.
                    val secondaryOptions = listOf("none") + activity.enabledLanguages().filter { it != activity.primaryLanguage() }
                    val secondaryLabels = secondaryOptions.map { LanguageNames.displayName(activity, it) }
                    val secondaryIndex = secondaryOptions.indexOf(activity.secondaryLanguage())
                    SettingsRows.choice(activity, B0.d_2.B(inner, 2131822821),
                            B0.d_2.B(inner, if (activity.enabledLanguages().isEmpty()) 2131822819 else 2131822818), secondaryLabels,
                            if (secondaryIndex < 0) 0 else secondaryIndex, SelectionActions(activity, 4, secondaryOptions), false, inner, 4104, 32)
                    inner.f(-413803147)
                    val primaryCode = activity.primaryLanguage()
                    val secondaryCode = activity.secondaryLanguage()
                    val enabledLanguages = activity.enabledLanguages()
                    // Resolves with no layout names and multilang forced true, with the secondary
                    // code trimmed first and LayoutLookups given the enabled list; only the
                    // secondary of the result is used.
                    val secondaryLayout = ActiveLanguages.resolve(emptyList(), 0, primaryCode, true, secondaryCode?.trim(),
                            LayoutLookups(3, enabledLanguages)).secondary
                    // The weight, blend and threshold rows appear only when the resolved secondary
                    // is non-null, not blank and different from the primary code; a secondary that
                    // resolves to the primary itself shows none of them.
                    if (secondaryLayout != null && !secondaryLayout.isBlank() && secondaryLayout != primaryCode) {
                        val weightHint = B0.d_2.B(inner, 2131822820)
                        val weightHintCaption = LorriTecType.caption
                        val hintColorLocal = N.V0_2.a_4
                        val weightHintColor = (inner.n(hintColorLocal) as N.U0_2).s
                        N.I5.b(weightHint, androidx.compose.foundation.layout.e_2.j(modifier, wide, narrow, 0.0f, medium, 4), weightHintColor, 0L, null,
                                null, 0L, null, null, 0L, 0, false, 0, 0, weightHintCaption, inner, 48, 0, 65528)
                        val weightTitle = B0.d_2.B(inner, 2131822823)
                        val weightSummary = B0.d_2.B(inner, 2131822822)
                        val secondaryWeight = activity.secondaryWeight
                        val weight = secondaryWeight.q()
                        // 0.5 and 1.5 go to d4.d_2, and 0.05 is passed next to it; the label is
                        // the current weight with two decimals, so 1.0 reads "1.00" and 0.75 reads
                        // "0.75".
                        val weightRange = d4.d_2(0.5f, 1.5f)
                        val weightSetter = ValueSetters(activity, 17)
                        SettingsRows.slider(activity, weightTitle, weightSummary, weight, weightRange, 0.05f, weightSetter,
                                String.format("%.2f", secondaryWeight.q()), false, null, null, inner, 196616, 896)
                        // Support is checked on the primary and secondary codes, passed as a list
                        // in that order.
                        val blendSupported = ScriptPairs.isSupported(listOf(activity.primaryLanguage(), activity.secondaryLanguage()))
                        val blendEnabled = activity.blendEnabled
                        // Without support, a caption takes the place of the blend switch, and the
                        // threshold slider below is skipped as well.
                        if (blendSupported) {
                            inner.f(58936253)
                            SettingsRows.toggle(activity, B0.d_2.B(inner, 2131822786), B0.d_2.B(inner, 2131822785),
                                    blendEnabled.value, SwitchActions(activity, 21), null, false, inner, 8, 48)
                            inner.C()
                        } else {
                            inner.f(59516046)
                            val unsupportedText = B0.d_2.B(inner, 2131822787)
                            val unsupportedCaption = LorriTecType.caption
                            val unsupportedColor = (inner.n(hintColorLocal) as N.U0_2).s
                            N.I5.b(unsupportedText, androidx.compose.foundation.layout.e_2.j(modifier, wide, narrow, 0.0f, medium, 4), unsupportedColor, 0L,
                                    null, null, 0L, null, null, 0L, 0, false, 0, 0, unsupportedCaption, inner, 48, 0, 65528)
                            inner.C()
                        }
                        // The threshold slider needs both support and the switch turned on. Its
                        // bounds 0.4 and 0.9 and its step 0.05 are passed the same way as the
                        // weight slider's, and its label also has two decimals.
                        if (blendSupported && blendEnabled.value) {
                            val thresholdTitle = B0.d_2.B(inner, 2131822791)
                            val thresholdSummary = B0.d_2.B(inner, 2131822790)
                            val blendThreshold = activity.blendThreshold
                            val threshold = blendThreshold.q()
                            val thresholdRange = d4.d_2(0.4f, 0.9f)
                            val thresholdSetter = PreferenceSetters(activity, 16)
                            SettingsRows.slider(activity, thresholdTitle, thresholdSummary, threshold, thresholdRange, 0.05f, thresholdSetter,
                                    String.format("%.2f", blendThreshold.q()), false, null, null, inner, 196616,
                                    896)
                        }
                    }
                    inner.C()
                    p0.c_2.b(inner, androidx.compose.foundation.layout.f_2.f(modifier, wide))
                    N.e1_2.a(null, 0.0f, 0L, inner, 0, 7)
                    val sectionSpacing = 12f
                    val fallbackHeader = H.y_2.f(modifier, sectionSpacing, inner, 2131822817, inner)
                    val fallbackWeight = J0.m_2.j
                    val fallbackHeaderSize = i4.C_2.m(14)
                    N.I5.b(fallbackHeader, androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, 0.0f, 0.0f, narrow, 7), 0L, fallbackHeaderSize, fallbackWeight,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 199728, 0, 131028)
                    val fallbackHint = B0.d_2.B(inner, 2131822816)
                    val fallbackCaption = LorriTecType.caption
                    val fallbackColor = (inner.n(N.V0_2.a_4) as N.U0_2).s
                    N.I5.b(fallbackHint, androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, 0.0f, 0.0f, medium, 7), fallbackColor, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, fallbackCaption, inner, 48, 0, 65528)
                    // The primary's fallback options are every enabled language except the
                    // primary; with only the primary enabled, the list is empty and the row is not
                    // drawn.
                    val primaryFallbackOptions = activity.enabledLanguages().filter { it != activity.primaryLanguage() }
                    inner.f(-413629351)
                    if (!primaryFallbackOptions.isEmpty()) {
                        val primaryFallbackLabels = primaryFallbackOptions.map { LanguageNames.displayName(activity, it) }
                        val primaryFallback = activity.primaryFallback
                        val primaryFallbackIndex = primaryFallbackOptions.indexOf(primaryFallback.value)
                        // The summary is formatted with the display names of the primary and of
                        // its current fallback; a stored fallback not in the options shows index
                        // 0.
                        SettingsRows.choice(activity, B0.d_2.B(inner, 2131822783),
                                B0.d_2.A(2131822826, arrayOf<Any?>(LanguageNames.displayName(activity, activity.primaryLanguage()),
                                LanguageNames.displayName(activity, primaryFallback.value)), inner),
                                primaryFallbackLabels, if (primaryFallbackIndex < 0) 0 else primaryFallbackIndex,
                                FallbackSelect(activity, 5, primaryFallbackOptions), false, inner, 4104, 32)
                    }
                    inner.C()
                    // "none" is offered first, then the enabled languages other than both the
                    // secondary and the primary. With enabled fr, en and vi, primary fr and
                    // secondary en, the options are none, vi.
                    val secondaryFallbackOptions = listOf("none") + activity.enabledLanguages().filter {
                        it != activity.secondaryLanguage() && it != activity.primaryLanguage()
                    }
                    val secondaryFallbackLabels = secondaryFallbackOptions.map { LanguageNames.displayName(activity, it) }
                    val secondaryFallback = activity.secondaryFallback
                    val secondaryFallbackIndex = secondaryFallbackOptions.indexOf(secondaryFallback.value)
                    SettingsRows.choice(activity, B0.d_2.B(inner, 2131822784),
                            B0.d_2.A(2131822826,
                            arrayOf<Any?>(LanguageNames.displayName(activity, activity.secondaryLanguage()),
                            LanguageNames.displayName(activity, secondaryFallback.value)), inner), secondaryFallbackLabels,
                            if (secondaryFallbackIndex < 0) 0 else secondaryFallbackIndex,
                            SecondaryFallbackSelect(activity, 7, secondaryFallbackOptions), false, inner, 4104, 32)
                    p0.c_2.b(inner, androidx.compose.foundation.layout.f_2.f(modifier, wide))
                    N.e1_2.a(null, 0.0f, 0L, inner, 0, 7)
                    // The packs header chains the highlight modifier for "language_packs" after
                    // its e_2.j modifier through k.
                    val packsHeader = H.y_2.f(modifier, sectionSpacing, inner, 2131822813, inner)
                    val packsWeight = J0.m_2.j
                    val packsHeaderSize = i4.C_2.m(14)
                    N.I5.b(packsHeader,
                            androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, 0.0f, 0.0f, narrow, 7)
                            .k(SettingsRows.highlightModifier(activity, "language_packs", inner)), 0L, packsHeaderSize, packsWeight, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, inner, 199680, 0, 131028)
                    val packsHint = B0.d_2.B(inner, 2131822810)
                    val packsCaption = LorriTecType.caption
                    val packsColorLocal = N.V0_2.a_4
                    val packsHintColor = (inner.n(packsColorLocal) as N.U0_2).s
                    N.I5.b(packsHint, androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, 0.0f, 0.0f, narrow, 7), packsHintColor, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, packsCaption, inner, 48, 0, 65528)
                    val packsLink = B0.d_2.B(inner, 2131822788)
                    val linkSize = i4.C_2.m(12)
                    val linkColor = (inner.n(packsColorLocal) as N.U0_2).a
                    // The link's modifier wraps LinkActions kind 4 through the same g_2.b call
                    // that PackDetailsSection uses for its row; it takes the a colour, while the
                    // hints use s.
                    N.I5.b(packsLink,
                            androidx.compose.foundation.layout.e_2.j(androidx.compose.foundation.g_2.b(modifier, false,
                            null, null, LinkActions(activity, 4), 7), 0.0f, 0.0f, 0.0f, medium, 7), linkColor, linkSize, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, inner, 3072, 0, 131056)
                    val installedPacks = activity.installedPacks
                    val packCount = installedPacks.value.size
                    // The pack count is passed both as the quantity and as the format argument, so
                    // the plural form and the number shown come from the same list size.
                    val packCountText = B0.d_2.t(2131689537, packCount, arrayOf<Any?>(installedPacks.value.size), inner)
                    val packCountSize = i4.C_2.m(12)
                    val packCountColor = (inner.n(packsColorLocal) as N.U0_2).a
                    N.I5.b(packCountText, androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, 0.0f, 0.0f, medium, 7), packCountColor, packCountSize,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner, 3120, 0, 131056)
                    val buttonSpacing = B.b_2.g(medium)
                    val buttonRowModifier = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
                    inner.f(693286680)
                    val rowPolicy = B.x0_2.a(buttonSpacing, b0.b_2.a_2.j, inner)
                    inner.f(-1323940314)
                    val rowKey = inner.z()
                    val rowLocals = inner.p()
                    val rowFactory = w0.e_2.a_2.b_4
                    val rowContent = u0.v_2.a(buttonRowModifier)
                    if (inner.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    inner.x()
                    if (inner.o()) {
                        inner.H(rowFactory)
                    } else {
                        inner.q()
                    }
                    A2.l_2.B(inner, w0.e_2.a_2.g_4, rowPolicy)
                    A2.l_2.B(inner, w0.e_2.a_2.f_4, rowLocals)
                    val setRowKey = w0.e_2.a_2.j
                    if (inner.o() || inner.g() != rowKey) {
                        D1.v_2.e(rowKey, inner, rowKey, setRowKey)
                    }
                    J.p0_2.f(0, rowContent, P.H0_2(inner), inner, 2058660585)
                    val rowScope = B.z0_2.a
                    // The two buttons share one row and receive identical rowScope.a(modifier,
                    // 1.0f, true) modifiers; ButtonActions kind 4 goes to the first and
                    // PackButtonActions kind 4 to the second.
                    N.k0_2.a(ButtonActions(activity, 4), rowScope.a(modifier, 1.0f, true), false, null, null, null, null, null, null,
                            SettingsSingletons.packPrimaryButtonContent, inner, 805306368, 508)
                    N.k0_2.c(PackButtonActions(activity, 4), rowScope.a(modifier, 1.0f, true), false, null, null, null, null, null,
                            SettingsSingletons.packSecondaryButtonContent, inner, 805306368, 508)
                    inner.C()
                    inner.D()
                    inner.C()
                    inner.C()
                    // The import message is shown only once a result is set; a Failure takes the
                    // scheme's w colour and any other result takes the a colour.
                    val importResult = activity.settingsState().packImportResult.value
                    if (importResult != null) {
                        val message = importResult.message()
                        val messageCaption = LorriTecType.caption
                        val messageColor: Long
                        if (importResult is PackImportResult.Failure) {
                            inner.f(1477138882)
                            messageColor = (inner.n(packsColorLocal) as N.U0_2).w
                            inner.C()
                        } else {
                            inner.f(1477141988)
                            messageColor = (inner.n(packsColorLocal) as N.U0_2).a
                            inner.C()
                        }
                        N.I5.b(message, androidx.compose.foundation.layout.e_2.j(modifier, 0.0f, medium, 0.0f, 0.0f, 13), messageColor, 0L,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, messageCaption, inner, 48, 0, 65528)
                    }
                }
            }
            Unit
        }), composer, 806882312, 192)
        composer.f(1083412857)
        // The progress dialog is drawn while showPackProgress is true; DismissActions kind 4 is
        // passed first, and ButtonActions kind 5 drives the single button in the next lambda.
        if (activity.showPackProgress.value) {
            N.G_2.a(DismissActions(activity, 4), X.c_2.b(composer, -596127064, { buttonComposer: Any?, buttonChanged: Any? ->
                val inner = buttonComposer as P.i_2
                // The button lambda is skipped only when y() is true and the masked change is 2:
                // buttonChanged 2 masks to 2, while 3 masks to 3 and draws the button.
                if (((buttonChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    N.k0_2.d(ButtonActions(activity, 5), null, false, null, null, null, null, SettingsSingletons.progressConfirmContent,
                            inner, 805306368, 510)
                }
                Unit
            }), null, null, SettingsSingletons.progressTitle, X.c_2.b(composer, -155259645, { textComposer: Any?, textChanged: Any? ->
                val inner = textComposer as P.i_2
                if (((textChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    inner.f(-483455358)
                    val modifier = androidx.compose.ui.e_2.a_2.e
                    val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, inner)
                    inner.f(-1323940314)
                    val columnKey = inner.z()
                    val columnLocals = inner.p()
                    val factory = w0.e_2.a_2.b_4
                    val columnContent = u0.v_2.a(modifier)
                    if (inner.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    inner.x()
                    if (inner.o()) {
                        inner.H(factory)
                    } else {
                        inner.q()
                    }
                    A2.l_2.B(inner, w0.e_2.a_2.g_4, columnPolicy)
                    A2.l_2.B(inner, w0.e_2.a_2.f_4, columnLocals)
                    val setColumnKey = w0.e_2.a_2.j
                    if (inner.o() || inner.g() != columnKey) {
                        D1.v_2.e(columnKey, inner, columnKey, setColumnKey)
                    }
                    J.p0_2.f(0, columnContent, P.H0_2(inner), inner, 2058660585)
                    val progressCount = activity.packProgressCount
                    // The count is both the plural quantity and the first argument, with
                    // packProgressName as the second, so the text shows the current count and pack
                    // name on each pass.
                    val count = progressCount.h()
                    N.I5.b(B0.d_2.t(2131689504, count, arrayOf<Any?>(progressCount.h(), activity.packProgressName.value), inner), null,
                            (inner.n(N.V0_2.a_4) as N.U0_2).s, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, inner, 0, 0, 131066)
                    inner.f(1477198847)
                    val progressErrors = activity.packProgressErrors
                    // Errors are listed under their own header only when at least one was
                    // recorded; each one is a pair whose first and second fill one formatted line,
                    // in list order.
                    if (!progressErrors.value.isEmpty()) {
                        val errorsHeader = H.y_2.f(modifier, 12f, inner, 2131821688, inner)
                        val errorsWeight = J0.m_2.j
                        N.I5.b(errorsHeader, null, 0L, i4.C_2.m(12), errorsWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, inner,
                                199680, 0, 131030)
                        for (error in progressErrors.value) {
                            val line = B0.d_2.A(2131822789, arrayOf<Any?>(error.first, error.second), inner)
                            val lineSize = i4.C_2.m(12)
                            N.I5.b(line, null, (inner.n(N.V0_2.a_4) as N.U0_2).s, lineSize, null, null, 0L, null, null, 0L, 0,
                                    false, 0, 0, null, inner, 3072, 0, 131058)
                        }
                    }
                    H.i0_2.h(inner)
                }
                Unit
            }), null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1769520, 16284)
        }
        composer.S(false)
        composer.f(1083484242)
        // The pack manager dialog is drawn while showPackManager is true; DialogDismissals kind 2
        // is passed first, and PackDialogActions kind 6 drives its confirm button.
        if (activity.settingsState().showPackManager.value) {
            val dismiss = DialogDismissals(activity, 2)
            val confirm = X.c_2.b(composer, -1305441057, { buttonComposer: Any?, buttonChanged: Any? ->
                val inner = buttonComposer as P.i_2
                if (((buttonChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    N.k0_2.d(PackDialogActions(activity, 6), null, false, null, null, null, null, SettingsSingletons.packManagerConfirmContent,
                            inner, 805306368, 510)
                }
                Unit
            })
            val title = SettingsSingletons.packManagerTitle
            N.G_2.a(dismiss, confirm, null, null, title, X.c_2.b(composer, 1461353594, { listComposer: Any?, listChanged: Any? ->
                val inner = listComposer as P.i_2
                if (((listChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    // The palette is read once per pass and handed to every pack row.
                    val palette = PaletteLocals.current(inner)
                    val modifier = androidx.compose.ui.e_2.a_2.e
                    val scrollModifier = A.r_2.A(modifier, A.r_2.w(inner))
                    inner.f(-483455358)
                    val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, inner)
                    inner.f(-1323940314)
                    val columnKey = inner.z()
                    val columnLocals = inner.p()
                    val factory = w0.e_2.a_2.b_4
                    val columnContent = u0.v_2.a(scrollModifier)
                    if (inner.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    inner.x()
                    if (inner.o()) {
                        inner.H(factory)
                    } else {
                        inner.q()
                    }
                    A2.l_2.B(inner, w0.e_2.a_2.g_4, columnPolicy)
                    A2.l_2.B(inner, w0.e_2.a_2.f_4, columnLocals)
                    val setColumnKey = w0.e_2.a_2.j
                    if (inner.o() || inner.g() != columnKey) {
                        D1.v_2.e(columnKey, inner, columnKey, setColumnKey)
                    }
                    J.p0_2.f(0, columnContent, P.H0_2(inner), inner, 2058660585)
                    val installedPacks = activity.installedPacks
                    // An empty pack list draws a single message instead of rows.
                    if (installedPacks.value.isEmpty()) {
                        inner.f(-1449566459)
                        N.I5.b(B0.d_2.B(inner, 2131822811), null, (inner.n(N.V0_2.a_4) as N.U0_2).s, 0L, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, inner, 0, 0, 131066)
                        inner.C()
                    } else {
                        inner.f(-1449133265)
                        for (pack in installedPacks.value) {
                            // Each row's calls sit between v, which is given pack.id, and B, so
                            // every row is opened with its own pack id.
                            inner.v(-514132253, pack.id)
                            N.u0_2.b(androidx.compose.foundation.layout.e_2.h(androidx.compose.foundation.layout.f_2.d(modifier,
                                    1.0f), 0.0f, 4f, 1), null, null, null, null,
                                    X.c_2.b(inner, 478364450, InstalledPackRow(activity, pack, palette, removeRequest, detailsRequest)), inner, 196614, 30)
                            inner.B()
                        }
                        inner.C()
                    }
                    N.v1_2.g(inner)
                }
                Unit
            }), null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1769520, 16284)
        }
        composer.S(false)
        // The holder is read once per pass; the id and name are captured by the lambdas below, so
        // a change to the holder shows up on the next pass.
        val removal = removeRequest.value
        composer.f(1083684829)
        if (removal != null) {
            val packId = removal.first
            val packName = removal.second
            // StateClearActions wraps removeRequest and is created once; the cancel button's
            // DialogStateResets is a separate object built from the same holder.
            composer.f(-413136134)
            var dismissSlot: Any? = composer.g()
            if (dismissSlot === empty) {
                dismissSlot = StateClearActions(removeRequest, 2)
                composer.w(dismissSlot)
            }
            val dismiss = dismissSlot as () -> Unit
            composer.S(false)
            N.G_2.a(dismiss, X.c_2.b(composer, -2004731160, { buttonComposer: Any?, buttonChanged: Any? ->
                val inner = buttonComposer as P.i_2
                if (((buttonChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    // RemovePackAction captures the holder, the activity and the id read above;
                    // the pack name is used only in the title.
                    N.k0_2.d(RemovePackAction(removeRequest, activity, packId), null, false, null, null, null, null,
                            SettingsSingletons.removeConfirmContent, inner, 805306368, 510)
                }
                Unit
            }), null, X.c_2.b(composer, 209652458, { buttonComposer: Any?, buttonChanged: Any? ->
                val inner = buttonComposer as P.i_2
                if (((buttonChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    inner.f(1477469561)
                    var cancelSlot: Any? = inner.g()
                    if (cancelSlot === P.i_2.a_2.a) {
                        cancelSlot = DialogStateResets(removeRequest, 4)
                        inner.w(cancelSlot)
                    }
                    val cancel = cancelSlot as () -> Unit
                    inner.C()
                    N.k0_2.d(cancel, null, false, null, null, null, null, SettingsSingletons.removeDismissContent, inner, 805306374, 510)
                }
                Unit
            }), X.c_2.b(composer, -1870931220, { titleComposer: Any?, titleChanged: Any? ->
                val inner = titleComposer as P.i_2
                if (((titleChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    // The title fills its format string with the pack name from the pair.
                    N.I5.b(B0.d_2.A(2131822802, arrayOf<Any?>(packName), inner), null, 0L, 0L, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, inner, 0, 0, 131070)
                }
                Unit
            }), SettingsSingletons.removeText, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 16276)
        }
        composer.S(false)
        // Details are read once per pass, and the dialog stays while the holder is non-null;
        // StateResets and RequestClearActions both wrap this same holder.
        val details = detailsRequest.value
        if (details != null) {
            composer.f(-413099531)
            var dismissSlot: Any? = composer.g()
            if (dismissSlot === empty) {
                dismissSlot = StateResets(detailsRequest, 3)
                composer.w(dismissSlot)
            }
            val dismiss = dismissSlot as () -> Unit
            composer.S(false)
            N.G_2.a(dismiss, X.c_2.b(composer, 509348360, { buttonComposer: Any?, buttonChanged: Any? ->
                val inner = buttonComposer as P.i_2
                if (((buttonChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    inner.f(1477576468)
                    var closeSlot: Any? = inner.g()
                    if (closeSlot === P.i_2.a_2.a) {
                        closeSlot = RequestClearActions(detailsRequest, 2)
                        inner.w(closeSlot)
                    }
                    val close = closeSlot as () -> Unit
                    inner.C()
                    N.k0_2.d(close, null, false, null, null, null, null, SettingsSingletons.detailsConfirmContent, inner, 805306374, 510)
                }
                Unit
            }), null, null, X.c_2.b(composer, -932490484, { titleComposer: Any?, titleChanged: Any? ->
                val inner = titleComposer as P.i_2
                if (((titleChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    // The title is formatted with details.name.
                    N.I5.b(B0.d_2.A(2131822807, arrayOf<Any?>(details.name), inner), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, inner, 0, 0, 131070)
                }
                Unit
            }), X.c_2.b(composer, -1292950195, { textComposer: Any?, textChanged: Any? ->
                val inner = textComposer as P.i_2
                if (((textChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    val scrollModifier = A.r_2.A(androidx.compose.ui.e_2.a_2.e, A.r_2.w(inner))
                    inner.f(-483455358)
                    val columnPolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, inner)
                    inner.f(-1323940314)
                    val columnKey = inner.z()
                    val columnLocals = inner.p()
                    val factory = w0.e_2.a_2.b_4
                    val columnContent = u0.v_2.a(scrollModifier)
                    if (inner.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    inner.x()
                    if (inner.o()) {
                        inner.H(factory)
                    } else {
                        inner.q()
                    }
                    A2.l_2.B(inner, w0.e_2.a_2.g_4, columnPolicy)
                    A2.l_2.B(inner, w0.e_2.a_2.f_4, columnLocals)
                    val setColumnKey = w0.e_2.a_2.j
                    if (inner.o() || inner.g() != columnKey) {
                        D1.v_2.e(columnKey, inner, columnKey, setColumnKey)
                    }
                    J.p0_2.f(0, columnContent, P.H0_2(inner), inner, 2058660585)
                    // There are three states: before loading nothing is drawn in the column, once
                    // loaded with null content a single message is drawn, and loaded content goes
                    // to PackSummaryContent.
                    if (!details.loaded) {
                        inner.f(-513911488)
                        inner.C()
                    } else if (details.content == null) {
                        inner.f(-513909347)
                        N.I5.b(B0.d_2.B(inner, 2131822806), null, (inner.n(N.V0_2.a_4) as N.U0_2).s, 0L, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, inner, 0, 0, 131066)
                        inner.C()
                    } else {
                        inner.f(-513884142)
                        J.J_2.b(null, X.c_2.b(inner, 1091342887, PackSummaryContent(details)), inner, 48)
                        inner.C()
                    }
                    N.v1_2.g(inner)
                }
                Unit
            }), null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1769526, 16284)
        }
        // The page's restart is MultilangRestart with the activity and changed, set only when U()
        // returns a scope.
        val scope = composer.U()
        if (scope != null) {
            scope.d = MultilangRestart(activity, changed, 1)
        }
    }

    /**
     * Draws a one-line count of predictions. The count starts from PredictionCounters.snapshot()
     * the first time the slot is empty and is kept in a holder that is handed to SelectionActions
     * kind 2 under the constant key Unit, so that holder is the one read below. The line shows
     * when Vietnamese is active or the count is above zero.
     */
    @JvmStatic
    fun UsageCounter(activity: SettingsActivity, isVietnamese: Boolean, parent: P.i_2, changed: Int) {
        val composer = parent.u(728652665)
        composer.f(1950125586)
        var countSlot: Any? = composer.g()
        if (countSlot === P.i_2.a_2.a) {
            countSlot = i4.C_2.q(PredictionCounters.snapshot().count)
            composer.w(countSlot)
        }
        val count = countSlot as P.b0_2<Long>
        composer.S(false)
        P.G_2.a(Unit, SelectionActions(activity, 2, count), composer)
        // With Vietnamese off and a count of 0, nothing is drawn; with Vietnamese off and a count
        // of 12, the line shows 12; with Vietnamese on, it shows even at 0.
        if (isVietnamese || count.b() > 0L) {
            val text = B0.d_2.A(2131823506, arrayOf<Any?>(count.b()), composer)
            val caption = LorriTecType.caption
            N.I5.b(text, null, (composer.n(N.V0_2.a_4) as N.U0_2).s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption,
                    composer, 0, 0, 65530)
        }
        val scope = composer.U()
        if (scope != null) {
            // The restart carries activity, isVietnamese and changed, and is set only when U()
            // returns a scope.
            scope.d = UsageCounterRestart(activity, isVietnamese, changed)
        }
    }

    /**
     * Shows a navigation row for custom shortcuts and, while it is open, a dialog to add, edit and
     * delete them. The store is opened from the context, and the entries map is a holder filled
     * from store.entries(). The add, edit and delete actions all get that holder along with the
     * store, and the counts and list in the row and dialog are read from it. The key and value
     * inputs are two more holders, shared by the text fields, the add action and each row's edit
     * action.
     */
    @JvmStatic
    fun VietlishShortcutsSection(activity: SettingsActivity, context: Context, parent: P.i_2, changed: Int) {
        val composer = parent.u(-1882437649)
        composer.f(1052672)
        val contextChanged = composer.F(context)
        var storeSlot: Any? = composer.g()
        val empty = P.i_2.a_2.a
        // The store is reopened only when F(context) reports true or the slot is empty.
        if (contextChanged || storeSlot === empty) {
            storeSlot = ShortcutStore.open(context)
            composer.w(storeSlot)
        }
        val store = storeSlot as ShortcutStore?
        composer.S(false)
        // Without a store, the restart is set and the function returns at once, so neither the row
        // nor the dialog is drawn.
        if (store == null) {
            val scope = composer.U()
            if (scope != null) {
                scope.d = ShortcutsRestart(changed, 0, activity, context)
            }
            return
        }
        composer.f(1055606)
        val storeChanged = composer.F(store)
        var entriesSlot: Any? = composer.g()
        val policy = P.e1_2.b
        if (storeChanged || entriesSlot === empty) {
            // store.entries() is read into the holder only when F(store) reports true or on first
            // use; after that, the list reads the holder.
            entriesSlot = B0.d_2.q(store.entries(), policy)
            composer.w(entriesSlot)
        }
        val entries = entriesSlot as P.c0_2<Map<String, String>>
        var dialogSlot: Any? = H.y_2.c(composer, false, 1057988)
        if (dialogSlot === empty) {
            // The dialog starts closed; ShortcutDialogOpener receives this holder together with
            // the store and entries.
            dialogSlot = B0.d_2.q(false, policy)
            composer.w(dialogSlot)
        }
        val dialogOpen = dialogSlot as P.c0_2<Boolean>
        composer.S(false)
        // The anchor and the highlight use the same key, "vietlish_shortcuts_title", so both are
        // tied to the row this section draws.
        ScrollAnchor.register(activity, "vietlish_shortcuts_title", composer, 56)
        val icon = SettingsIcons.shortcuts.value
        val title = B0.d_2.B(composer, 2131823516)
        // The summary plural uses the entry count as both the quantity and the argument.
        val summary = B0.d_2.t(2131689533, entries.value.size, arrayOf<Any?>(entries.value.size), composer)
        val openDialog = ShortcutDialogOpener(store, entries, dialogOpen, 2)
        val highlight = SettingsRows.highlightModifier(activity, "vietlish_shortcuts_title", composer)
        SettingsRows.navEntry(icon, title, summary, "vietlish_shortcuts", openDialog, highlight, composer, 3072, 0)
        if (dialogOpen.value) {
            composer.f(1079393)
            var keySlot: Any? = composer.g()
            if (keySlot === empty) {
                // Both inputs start empty and their slots are read only inside this branch, so
                // they exist only while the dialog is open.
                keySlot = B0.d_2.q("", policy)
                composer.w(keySlot)
            }
            val keyInput = keySlot as P.c0_2<String>
            var valueSlot: Any? = H.y_2.c(composer, false, 1081281)
            if (valueSlot === empty) {
                valueSlot = B0.d_2.q("", policy)
                composer.w(valueSlot)
            }
            val valueInput = valueSlot as P.c0_2<String>
            composer.S(false)
            // The key is trimmed and then normalised; a null result means the input is not
            // accepted as a key, and that alone makes canAdd false.
            val normalizedKey = ShortcutText.normalizeKey(keyInput.value.trim())
            val size = entries.value.size
            // At 500 entries only existing keys can still be changed.
            val atLimit = size >= 500
            // At 500 entries with a key not yet stored, blocked is true and canAdd is false. With
            // a key that is already stored, blocked stays false, so canAdd can still be true. At
            // 499 entries, atLimit is false and nothing is blocked.
            val blocked = atLimit && normalizedKey != null && !entries.value.containsKey(normalizedKey)
            // Adding needs a normalised key, a normalised trimmed value and no block; a valid key
            // with a value that normalises to null still leaves canAdd false.
            val canAdd = !(normalizedKey == null || ShortcutText.normalizeValue(valueInput.value.trim()) == null || blocked)
            composer.f(1100472)
            var closeSlot: Any? = composer.g()
            if (closeSlot === empty) {
                // ShortcutDialogClose and StateResetActions both wrap dialogOpen and are built
                // once each; the first is the dialog's first argument and the second is the
                // button's action.
                closeSlot = ShortcutDialogClose(dialogOpen, 6)
                composer.w(closeSlot)
            }
            val close = closeSlot as () -> Unit
            composer.S(false)
            N.G_2.a(close, X.c_2.b(composer, 139474812, { buttonComposer: Any?, buttonChanged: Any? ->
                val inner = buttonComposer as P.i_2
                if (((buttonChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    inner.f(-503910537)
                    var doneSlot: Any? = inner.g()
                    if (doneSlot === P.i_2.a_2.a) {
                        doneSlot = StateResetActions(dialogOpen, 5)
                        inner.w(doneSlot)
                    }
                    val done = doneSlot as () -> Unit
                    inner.C()
                    N.k0_2.d(done,
                            androidx.compose.foundation.layout.f_2.h(androidx.compose.ui.e_2.a_2.e, 48f, 0.0f, 2),
                            false, null, null, null, null, SettingsSingletons.shortcutsCloseContent, inner, 805306422, 508)
                }
                Unit
            }), null, null, SettingsSingletons.shortcutsTitle, X.c_2.b(composer, -1782858111, { textComposer: Any?, textChanged: Any? ->
                val inner = textComposer as P.i_2
                if (((textChanged as Number).toInt() and 0xb) == 2 && inner.y()) {
                    inner.e()
                } else {
                    val spacing = B.b_2.g(8f)
                    val modifier = androidx.compose.ui.e_2.a_2.e
                    val scrollModifier = A.r_2.A(modifier, A.r_2.w(inner))
                    inner.f(-483455358)
                    val columnPolicy = B.p_2.a(spacing, b0.b_2.a_2.m, inner)
                    inner.f(-1323940314)
                    val columnKey = inner.z()
                    val columnLocals = inner.p()
                    val factory = w0.e_2.a_2.b_4
                    val columnContent = u0.v_2.a(scrollModifier)
                    if (inner.E() == null) {
                        A1.d_2.p()
                        throw NullPointerException()
                    }
                    inner.x()
                    if (inner.o()) {
                        inner.H(factory)
                    } else {
                        inner.q()
                    }
                    A2.l_2.B(inner, w0.e_2.a_2.g_4, columnPolicy)
                    A2.l_2.B(inner, w0.e_2.a_2.f_4, columnLocals)
                    val setColumnKey = w0.e_2.a_2.j
                    if (inner.o() || inner.g() != columnKey) {
                        D1.v_2.e(columnKey, inner, columnKey, setColumnKey)
                    }
                    J.p0_2.f(0, columnContent, P.H0_2(inner), inner, 2058660585)
                    val hint = B0.d_2.B(inner, 2131823513)
                    val caption = LorriTecType.caption
                    val colorSchemeLocal = N.V0_2.a_4
                    N.I5.b(hint, null, (inner.n(colorSchemeLocal) as N.U0_2).s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            caption, inner, 0, 0, 65530)
                    val keyText = keyInput.value
                    val keyModifier = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
                    inner.f(654709813)
                    var keyChangeSlot: Any? = inner.g()
                    val emptySlot = P.i_2.a_2.a
                    if (keyChangeSlot === emptySlot) {
                        keyChangeSlot = KeyFieldUpdate(keyInput, 0)
                        inner.w(keyChangeSlot)
                    }
                    val onKeyChange = keyChangeSlot as (String) -> Unit
                    inner.C()
                    // blocked is also passed to the key field call, so the field and the add
                    // button use the same limit check.
                    N.a3_2.b(keyText, onKeyChange, keyModifier, false, false, null, SettingsSingletons.shortcutKeyLabel,
                            SettingsSingletons.shortcutKeyPlaceholder, null, null, null, blocked, null, null,
                            null, true, 0, 0, null, null, null, inner, 14156208, 12582912, 0, 8249144)
                    val valueText = valueInput.value
                    val valueModifier = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
                    inner.f(654726068)
                    var valueChangeSlot: Any? = inner.g()
                    if (valueChangeSlot === emptySlot) {
                        valueChangeSlot = ValueFieldUpdate(valueInput, 0)
                        inner.w(valueChangeSlot)
                    }
                    val onValueChange = valueChangeSlot as (String) -> Unit
                    inner.C()
                    N.a3_2.b(valueText, onValueChange, valueModifier, false, false, null, SettingsSingletons.shortcutValueLabel,
                            SettingsSingletons.shortcutValuePlaceholder, null, null, null, false, null,
                            null, null, true, 0, 0, null, null, null, inner, 14156208, 12582912, 0, 8257336)
                    val countText: String
                    // Both count texts take the size and 500; at the limit a different string is
                    // used, along with the w colour in place of s.
                    if (atLimit) {
                        inner.f(-1177764356)
                        countText = B0.d_2.A(2131823514, arrayOf<Any?>(entries.value.size, 500), inner)
                        inner.C()
                    } else {
                        inner.f(-1177593887)
                        countText = B0.d_2.A(2131823512, arrayOf<Any?>(entries.value.size, 500), inner)
                        inner.C()
                    }
                    val countCaption = LorriTecType.caption
                    val countColor: Long
                    if (atLimit) {
                        inner.f(654758917)
                        countColor = (inner.n(colorSchemeLocal) as N.U0_2).w
                    } else {
                        inner.f(654760112)
                        countColor = (inner.n(colorSchemeLocal) as N.U0_2).s
                    }
                    inner.C()
                    N.I5.b(countText, null, countColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, countCaption, inner, 0, 0,
                            65530)
                    val addColors = N.Z_2.a((inner.n(colorSchemeLocal) as N.U0_2).a, (inner.n(colorSchemeLocal) as N.U0_2).b, inner)
                    val fullWidth = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
                    val rowHeight = 48f
                    val addModifier = androidx.compose.foundation.layout.f_2.h(fullWidth, rowHeight, 0.0f, 2)
                    // SettingsDeferredAction gets the store, both inputs and the entries holder;
                    // canAdd is passed as the button's third argument.
                    val addAction = SettingsDeferredAction(store, keyInput, valueInput, entries, 0)
                    val addContent = SettingsSingletons.addShortcutContent
                    N.k0_2.a(addAction, addModifier, canAdd, null, addColors, null, null, null, null, addContent, inner, 805306416, 488)
                    inner.f(654798954)
                    // The divider and the list appear only when there is at least one entry.
                    if (!entries.value.isEmpty()) {
                        N.e1_2.a(androidx.compose.foundation.layout.e_2.h(modifier, 0.0f, 4f, 1), 0.0f, 0L, inner, 6, 6)
                        val editLabel = B0.d_2.B(inner, 2131821769)
                        // Entries are sorted with EntryComparators kind 1 on every pass, and each
                        // row's modifier carries editLabel and role C0.i_2(0).
                        for (entry in entries.value.entries.sortedWith(EntryComparators(1))) {
                            val key = entry.key
                            val value = entry.value
                            val alignment = b0.b_2.a_2.k
                            val rowBase = androidx.compose.foundation.layout.f_2.h(androidx.compose.foundation.layout.f_2.d(modifier,
                                    1.0f), rowHeight, 0.0f, 2)
                            val role = C0.i_2(0)
                            inner.f(-1445091555)
                            // The edit action is rebuilt when F reports a change in key or value;
                            // ShortcutEditAction gets both, along with the two input holders that
                            // the fields show.
                            val entryChanged = inner.F(key) or inner.F(value)
                            var editSlot: Any? = inner.g()
                            if (entryChanged || editSlot === emptySlot) {
                                editSlot = ShortcutEditAction(key, value, keyInput, valueInput, 2)
                                inner.w(editSlot)
                            }
                            val edit = editSlot as () -> Unit
                            inner.C()
                            val rowModifier = androidx.compose.foundation.g_2.b(rowBase, false, editLabel, role,
                                    edit, 1)
                            inner.f(693286680)
                            val rowPolicy = B.x0_2.a(B.b_2.a, alignment, inner)
                            inner.f(-1323940314)
                            val rowKey = inner.z()
                            val rowLocals = inner.p()
                            val rowFactory = w0.e_2.a_2.b_4
                            val rowContent = u0.v_2.a(rowModifier)
                            if (inner.E() == null) {
                                A1.d_2.p()
                                throw NullPointerException()
                            }
                            inner.x()
                            if (inner.o()) {
                                inner.H(rowFactory)
                            } else {
                                inner.q()
                            }
                            A2.l_2.B(inner, w0.e_2.a_2.g_4, rowPolicy)
                            A2.l_2.B(inner, w0.e_2.a_2.f_4, rowLocals)
                            val setRowKey = w0.e_2.a_2.j
                            if (inner.o() || inner.g() != rowKey) {
                                D1.v_2.e(rowKey, inner, rowKey, setRowKey)
                            }
                            J.p0_2.f(0, rowContent, P.H0_2(inner), inner, 2058660585)
                            val rowScope = B.z0_2.a
                            // Each line shows the key and the value separated by a spaced ellipsis
                            // character, for example "abc … xyz".
                            val line = "$key \u2026 $value"
                            val body = LorriTecType.body
                            val lineColor = (inner.n(N.V0_2.a_4) as N.U0_2).q
                            N.I5.b(line, rowScope.a(modifier, 1.0f, true), lineColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    body, inner, 0, 0, 65528)
                            // ShortcutDeleteAction gets the store, this row's key and the entries
                            // holder.
                            N.F1_2.a(ShortcutDeleteAction(store, key, entries, 1),
                                    androidx.compose.foundation.layout.f_2.l(modifier, rowHeight), false, null, null, SettingsSingletons.deleteShortcutIcon,
                                    inner, 196656, 28)
                            N.v1_2.g(inner)
                        }
                    }
                    H.i0_2.h(inner)
                }
                Unit
            }), null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1769526, 16284)
        }
        val scope = composer.U()
        if (scope != null) {
            // This path's restart is ShortcutsSectionRestart kind 1; the early-return path uses
            // ShortcutsRestart kind 0 with the same arguments.
            scope.d = ShortcutsSectionRestart(changed, 1, activity, context)
        }
    }

    // Falls back to the first layout when the stored index is past the end of the list.
    @JvmStatic
    fun resolveLayoutName(activity: SettingsActivity, key: String): String? {
        // Layouts are loaded from the activity's resources and prefs on every call, and nothing is
        // cached here.
        val layouts = LayoutsPreference.load(activity.resources, activity.prefs())
        // 0 is the default passed to safeGetInt, so an unset key picks the first layout.
        val index = Config.safeGetInt(activity.prefs(), key, 0)
        val names = layouts.names
        // With three names, index 2 gives the third and index 5 fails the size test and becomes 0,
        // the first; index -1 passes the test and getOrNull returns null; an empty list gives null
        // for any index.
        return names.getOrNull(if (index < names.size) index else 0) as String?
    }

    // Removes the observer from the activity when the effect leaves the composition.
    class ObserverDisposal(
        @JvmField val activity: SettingsActivity,
        @JvmField val observer: SettingsObserver
    ) : P.D_2 {
        override fun dispose() {
            val owner: d1.i_2 = activity
            owner.e.removeObserver(observer)
        }
    }
}
