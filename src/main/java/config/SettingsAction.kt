/*
 * Runs one of several unrelated callbacks chosen by kind, reading its three constructor values by
 * casting them to the types that branch expects. An argument of the wrong type fails with a
 * ClassCastException when the branch runs. The branches tag a JSON object, store the app
 * appearance, fill the license list, apply a suggestion variant, edit a theme, and score a word.
 */
package config

import C.G_2

import P.c0_2

import X.a_2

import app.lorritec.keyboard.ComposeTextStyles
import app.lorritec.keyboard.LorriTecTitleContent
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.MultiActionLambda
import app.lorritec.keyboard.OpenSourceLicensesActivity
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.AppAppearanceMode
import app.lorritec.keyboard.theme.LookGeometry
import app.lorritec.keyboard.theme.LookPreview
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits

import app.lorritec.settings.PreferenceWriter

import app.bigram.ContextScorer

import app.detect.ToneScrubTrack

import app.entity.SwitchLambda

import licenses.LicenseScreenModel

import java.text.Normalizer
import java.util.HashSet
import java.util.Locale

import org.json.JSONObject

// One class for several callbacks; [kind] picks which one runs.
class SettingsAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // Returns the same object it was given, and adds a key only when the matching value is
        // non-null.
        0 -> (value as JSONObject).apply {
            (first as String?)?.let { put("language", it) }
            (second as String?)?.let { put("theme", it) }
            (third as LinkedHashMap<String, Float>?)?.let { put("key_geometry", JSONObject(it as Map<*, *>)) }
        }
        1 -> {
            val index = value as Int
            val value = (first as List<AppAppearanceMode>)[index]
            // Picking the mode that is already current writes nothing. An index outside the list
            // throws.
            if (value != second) PreferenceWriter.putString(third as SettingsActivity, "app_appearance", value.prefValue)
            Unit
        }
        2 -> {
            val lazy = value as G_2
            val textColor = OpenSourceLicensesActivity.initialIndex
            // The intro item is always added. The preamble and the two sections are added only
            // once content has loaded.
            G_2.a(lazy, "intro", ComposeTextStyles.bodyText, 2)
            val cVar2 = (second as c0_2<*>).value as LicenseScreenModel.Content?
            if (cVar2 != null) {
                cVar2.preamble?.takeUnless { it.isBlank() }?.let {
                    G_2.a(lazy, "preamble", a_2(-1674719243, true, OpenSourceLicensesActivity.PreambleContent(it)), 2)
                }
                val deVar = first as OpenSourceLicensesActivity
                G_2.a(lazy, "header:notices", a_2(1743753941, true, LorriTecTitleContent(R.string.licenses_section_notices)), 2)
                // Only NOTICE_SECTION and LICENSE_TEXT entries are listed, so entries of any other
                // section type never appear.
                val kVar2 = cVar2.entries.filter { it.sectionType == LicenseScreenModel.SectionType.NOTICE_SECTION }
                val cVar4 = third as c0_2<*>
                deVar.addLicenseItems(lazy, kVar2, cVar4.value as Set<String>, SwitchLambda(deVar, 9, cVar4).let { f -> { e: LicenseScreenModel.SelectionEntry -> f(e.id); Unit } })
                G_2.a(lazy, "header:texts", a_2(1743753941, true, LorriTecTitleContent(R.string.licenses_section_license_texts)), 2)
                val kVar3 = cVar2.entries.filter { it.sectionType == LicenseScreenModel.SectionType.LICENSE_TEXT }
                deVar.addLicenseItems(lazy, kVar3, cVar4.value as Set<String>, MultiActionLambda(deVar, 2, cVar4).let { f -> { e: LicenseScreenModel.SelectionEntry -> f(e.id); Unit } })
            }
            Unit
        }
        3 -> {
            val variant = value as String
            val currentSuggestion = first as ToneScrubTrack?
            if (currentSuggestion != null && variant in currentSuggestion.variants) {
                val service = second as InputController
                val current = service.activeSuggestion
                val holdBar = third as InputController.PendingSuggestion
                // The identity check skips the variant when a different suggestion has replaced
                // this one. If applying the variant fails, the suggestion is dismissed.
                if (current === holdBar && !service.tryApplyVariant(holdBar, variant)) {
                    service.dismissSuggestion()
                }
            }
            Unit
        }
        4 -> {
            val changed = value as Float
            val spec = second as ThemeSpec
            val geometry: LookGeometry = spec.geometry
            (first as (ThemeSpec) -> Unit)(spec.copy(geometry = (third as ThemeSpecEdits.GeometryField).set(geometry, changed)))
            Unit
        }
        5 -> {
            val preview = (third as LookPreview).copy(shadow = value as Boolean)
            (first as (ThemeSpec) -> Unit)((second as ThemeSpec).copy(preview = preview))
            Unit
        }
        else -> {
            val surface = value as String
            // Lookup key: trimmed, lower-cased, NFC-normalized when it has non-ASCII characters.
            val clusterString = surface.trim().let { raw ->
                if (raw.isEmpty()) {
                    ""
                } else {
                    // For example, " Café " becomes "café" and is NFC-normalized, while "Hello"
                    // becomes "hello" with no normalization.
                    raw.lowercase(Locale.ROOT).let { lower ->
                        if (lower.any { it.code >= 0x80 }) Normalizer.normalize(lower, Normalizer.Form.NFC) else lower
                    }
                }
            }
            // The normalized key only decides membership, and scoreWord receives the untouched
            // surface. Words outside the set get a neutral 1.0f.
            if (clusterString in (first as HashSet<String>)) (second as ContextScorer).scoreWord(surface, third as List<String>) else 1.0f
        }
    }
}
