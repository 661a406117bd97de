/*
 * Serves two roles in one class: it handles the settings screen's document-picker results, and it
 * answers the candidate bar's request to explain a suggestion. `target` is cast for each use, to
 * `SettingsActivity` for picker results and to `InputSession` for suggestion info, so an instance
 * works only for the role that matches what it was built with. Picker results branch on `version`
 * into a full backup export, a full backup import, a swipe JSON export or a voice pack import.
 * Suggestion info gathers a score breakdown and personalization details, fills localized templates
 * with them and shows the text in the suggestion strip's info popup.
 */
package app.lorritec.keyboard

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.personalization.BoostExplanation
import app.lorritec.keyboard.personalization.PersonalizationEngine
import app.settings.backup.importFullBackup
import app.settings.backup.refreshVoiceInputState
import kotlinx.coroutines.launch
import settings.importVoicePack
import util.Log2
import app.lorritec.keyboard.SuggestionMeta as SuggestionItem
import app.lorritec.keyboard.SuggestionOrigin as SuggestionSource

/**
 * Handles the storage picker results of the settings screen (selected by [version])
 * and the candidate bar's requests to explain a suggestion.
 */
internal class MultiActionListener(
    private val version: Int,
    private val target: Any,
) : ActivityResultCallback<Uri?>, CandidateView.ActionListener {

    /**
     * Version 0, 1 and 2 each pick one action, and any other value goes to the voice pack import.
     * A null result, such as a cancelled picker, does nothing in every branch.
     */
    override fun onActivityResult(result: Uri?) {
        when (version) {
            0 -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                // The plaintext opt-out flag is read and then cleared before the export, so it
                // applies to this one export only (the activity's full backup export, in the
                // background).
                UriPickerCallback(activity, 0).b(uri)
            }
            }
            1 -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                // The backup policy is reset before the restore starts (no passphrase yet).
                activity.importFullBackup(uri, null)
            }
            }
            2 -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                // The suspending export runs in the activity's `lifecycleScope`, so it is
                // cancelled if the activity is destroyed.
                activity.lifecycleScope.launch { activity.exportSwipeJson(uri) }
            }
            }
            else -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                // The application context and the activity's resources are taken before the
                // coroutine starts and passed into the import.
                val appContext = activity.applicationContext
                val resources = activity.resources
                // The import runs in the activity's scope; its outcome is the voice section's status.
                activity.lifecycleScope.launch {
                    // Only the first element of the pair the import returns is kept; it becomes
                    // the status text.
                    val outcome = importVoicePack(appContext, uri, resources).first
                    // The importing flag is cleared only once `importVoicePack` returns, before
                    // the status is published.
                    activity.voicePackImporting.value = false
                    activity.voicePackImportStatus.value = outcome
                    // The section lists the packs again, the imported one with them
                    activity.refreshVoiceInputState()
                }
            }
            }
        }
    }

    /**
     * Builds the popup text as a quoted word, a source line, an optional note line, an optional
     * scoring section and an optional boost-rules section. When the session has no suggestion
     * strip it returns at once and shows nothing.
     */
    override fun showSuggestionInfo(word: String, item: SuggestionItem?) {
        val session = target as InputSession
        val keyboardView = session.suggestionStrip
        if (keyboardView == null) return
        // `parse` tells action-prefixed words from plain ones; only `DictionaryAction.Word` can
        // later offer the add-to-dictionary button.
        val action = DictionaryAction.parse(word)
        // An action's word drops its prefix ("dict_add:", ...). A plain word shows unchanged.
        val displayWord: String = when (action) {
            is DictionaryAction.AddToDictionary -> action.word
            is DictionaryAction.ExactAdd -> action.word
            is DictionaryAction.PreferSwipeWord -> action.word
            is DictionaryAction.DeclineSwipePreference -> action.word
            is DictionaryAction.Word -> action.text
        }
        val predictor = session.predictor
        // Without a breakdown on the item, score the word again against the current
        // context, but only for dictionary-prefix (or unknown) suggestions.
        val breakdown: ScoreBreakdown? = item?.breakdown ?: run {
            val historyBefore = session.wordComposer.getComposingText()
            if (historyBefore.isNotEmpty() && (item == null || item.origin == SuggestionSource.DICTIONARY_PREFIX)
                && predictor != null
            ) {
                predictor.explainScore(
                    displayWord,
                    historyBefore,
                    session.wordComposer.history.toList().toList(),
                )
            } else null
        }
        // With no item but a fresh breakdown, a synthetic `DICTIONARY_PREFIX` item carries it. An
        // item without a breakdown gets a copy with the new one. In every other case the item is
        // used as it is, possibly null.
        val effectiveItem: SuggestionItem? = when {
            item == null && breakdown != null -> SuggestionItem(
                origin = SuggestionSource.DICTIONARY_PREFIX,
                breakdown = breakdown,
            )
            item != null && item.breakdown == null && breakdown != null ->
                item.copy(breakdown = breakdown)
            else -> item
        }
        // With no predictor this is null, and the boost-rules section is left out.
        val personalizationExplain: BoostExplanation? = predictor?.explainPersonalization(displayWord)
        // The details exist only when personalization is enabled and its mode is not null, since a
        // null mode yields no label. The explanation's fields are copied in order: priority,
        // baseWeight, scale, offset, minScore and maxScore become usageCount, frequencyScore,
        // recencyScore, baseBoost, aggressionMultiplier and finalBoost.
        val detailedBoost: PersonalizationDetails? =
            if (personalizationExplain != null && personalizationExplain.isEnabled) {
                val aggressionLabel = when (personalizationExplain.mode) {
                    null -> null
                    PersonalizationEngine.LearningAggression.CONSERVATIVE ->
                        session.context.getString(R.string.personalization_aggression_low)
                    PersonalizationEngine.LearningAggression.BALANCED ->
                        session.context.getString(R.string.personalization_aggression_medium)
                    PersonalizationEngine.LearningAggression.AGGRESSIVE ->
                        session.context.getString(R.string.personalization_aggression_high)
                }
                aggressionLabel?.let { label ->
                    PersonalizationDetails(
                        usageCount = personalizationExplain.priority,
                        frequencyScore = personalizationExplain.baseWeight,
                        recencyScore = personalizationExplain.scale,
                        baseBoost = personalizationExplain.offset,
                        aggressionLabel = label,
                        aggressionMultiplier = personalizationExplain.minScore,
                        finalBoost = personalizationExplain.maxScore,
                    )
                }
            } else null
        val context = session.context
        val locale = context.resources.configuration.locales[0]
        // Every source label is looked up once, for the source line below, keyed by origin name.
        val labels = LinkedHashMap(SuggestionSource.entries.associate { it.name to context.getString(Log2.labelRes(it)) })
        val unknownSource = context.getString(R.string.tip_source_unknown)
        val sourceLine = context.getString(R.string.tip_source)
        val divider = context.getString(R.string.tip_divider)
        val scoringTitle = context.getString(R.string.tip_stage_scoring)
        val prefixLine = context.getString(R.string.tip_prefix)
        val adaptationLine = context.getString(R.string.tip_adaptation)
        val staticContextLine = context.getString(R.string.tip_static_context)
        val dynamicContextLine = context.getString(R.string.tip_dynamic_context_boost)
        val ctxWinnerHistory = context.getString(R.string.tip_ctx_winner_history)
        val ctxWinnerDb = context.getString(R.string.tip_ctx_winner_db)
        val ctxWinnerNone = context.getString(R.string.tip_ctx_winner_none)
        val personalizationBoostLine = context.getString(R.string.tip_personalization_boost)
        val scoreMultiplierLine = context.getString(R.string.tip_score_multiplier)
        val contextBoostSettingLine = context.getString(R.string.tip_context_boost_setting)
        val finalRankLine = context.getString(R.string.tip_final_rank_score)
        val boostRulesTitle = context.getString(R.string.tip_boost_rules_title)
        // A lambda because `tip_priority` takes an integer argument that is known only when the
        // section is written.
        val priorityText: (Int) -> String = { priority -> session.context.getString(R.string.tip_priority, priority) }
        val baseBoostLine = context.getString(R.string.tip_base_boost)
        val aggressionMultiplierLine = context.getString(R.string.tip_aggression_multiplier)
        val finalBoostLine = context.getString(R.string.tip_final_boost)
        val aggressionLine = context.getString(R.string.tip_aggression_scale)
        val scoreCeilingLine = context.getString(R.string.tip_score_ceiling)
        val lexicalNone = context.getString(R.string.tip_lexical_none)
        val lexicalYes = context.getString(R.string.tip_lexical_yes)
        val lexicalNo = context.getString(R.string.tip_lexical_no)
        val lexicalUnchecked = context.getString(R.string.tip_lexical_unchecked)
        val lexicalClose = context.getString(R.string.tip_lexical_close)
        val lexicalDidYouMean = context.getString(R.string.tip_lexical_did_you_mean)
        // Bundles the locale, the label map and every template, and goes to each
        // `StringFormats.format` call together with the template being filled.
        val compiledStrings = StringFormats.Strings(
            locale,
            labels,
            unknownSource,
            sourceLine,
            divider,
            scoringTitle,
            prefixLine,
            adaptationLine,
            staticContextLine,
            dynamicContextLine,
            ctxWinnerHistory,
            ctxWinnerDb,
            ctxWinnerNone,
            personalizationBoostLine,
            scoreMultiplierLine,
            contextBoostSettingLine,
            finalRankLine,
            boostRulesTitle,
            priorityText,
            baseBoostLine,
            aggressionMultiplierLine,
            finalBoostLine,
            aggressionLine,
            scoreCeilingLine,
            lexicalNone,
            lexicalYes,
            lexicalNo,
            lexicalUnchecked,
            lexicalClose,
            lexicalDidYouMean,
        )
        // Falls back to the unknown-source text when there is no item or no label for its origin.
        val contextLabel = effectiveItem?.origin?.let { labels[it.name] } ?: unknownSource
        // The word is wrapped in curly double quotes and ends its own line.
        val sb = StringBuilder("\u201c")
        sb.append(displayWord)
        sb.append("\u201d\n")
        sb.append(StringFormats.format(compiledStrings, sourceLine, contextLabel))
        sb.append('\n')
        // The note picks one lexical line. `PromotedByLearnedContextEvent` and
        // `TypedWordUndoEvent` use fixed text. `NextWordEvent` fills `lexicalYes` with the context
        // alone when it comes from the static seed, and otherwise fills `lexicalNo` with the
        // context, frequency and percent. The two correction events show the original or typed
        // word.
        if (effectiveItem != null) {
            val note = effectiveItem.note
            if (note != null) {
                sb.append(
                    when (note) {
                        SuggestionEvent.PromotedByLearnedContextEvent ->
                            lexicalNone
                        is SuggestionEvent.NextWordEvent ->
                            if (note.fromStaticSeed) {
                                StringFormats.format(compiledStrings, lexicalYes, note.context)
                            } else {
                                StringFormats.format(compiledStrings, lexicalNo, note.context, note.frequency, note.percent)
                            }
                        SuggestionEvent.TypedWordUndoEvent ->
                            lexicalUnchecked
                        is SuggestionEvent.AutocorrectedEvent ->
                            StringFormats.format(compiledStrings, lexicalClose, note.originalWord)
                        is SuggestionEvent.TypoCorrectionEvent ->
                            StringFormats.format(compiledStrings, lexicalDidYouMean, note.typed)
                    },
                )
                sb.append('\n')
            }
        }
        // A blank line, the title and nine lines follow, from the prefix score through the context
        // winner to the final rank score. The multiplier line alone takes two values.
        if (effectiveItem != null) {
            val bkdn = effectiveItem.breakdown
            if (bkdn != null) {
                sb.append('\n')
                sb.append(scoringTitle)
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, prefixLine, bkdn.prefixScore))
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, adaptationLine, bkdn.adaptationMultiplier))
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, staticContextLine, bkdn.staticContextMultiplier))
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, dynamicContextLine, bkdn.dynamicContextBoost))
                sb.append('\n')
                // The context winner is a fixed string per enum value and is not formatted.
                sb.append(
                    when (bkdn.contextWinner) {
                        ContextWinner.DB -> ctxWinnerDb
                        ContextWinner.HISTORY -> ctxWinnerHistory
                        ContextWinner.NONE -> ctxWinnerNone
                    },
                )
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, personalizationBoostLine, bkdn.personalizationBoost))
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, scoreMultiplierLine, bkdn.personalizationMultiplier, bkdn.frequencyFactor))
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, contextBoostSettingLine, bkdn.contextBoostSetting))
                sb.append('\n')
                sb.append(StringFormats.format(compiledStrings, finalRankLine, bkdn.finalScore))
                sb.append('\n')
            }
        }
        // A blank line, the title and six lines follow. Tracing the copy above, the base-boost
        // line shows baseWeight, the aggression-multiplier line shows scale, the final-boost line
        // shows offset, the aggression line shows the label with minScore, and the ceiling line
        // shows maxScore.
        if (detailedBoost != null) {
            sb.append('\n')
            sb.append(boostRulesTitle)
            sb.append('\n')
            sb.append(priorityText(detailedBoost.usageCount))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, baseBoostLine, detailedBoost.frequencyScore))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, aggressionMultiplierLine, detailedBoost.recencyScore))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, finalBoostLine, detailedBoost.baseBoost))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, aggressionLine, detailedBoost.aggressionLabel, detailedBoost.aggressionMultiplier))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, scoreCeilingLine, detailedBoost.finalBoost))
            sb.append('\n')
        }

        // `trim` drops the newline after the last section, and any blank line that would otherwise
        // end the message.
        val finalMessage = sb.toString().trim()
        // Raw input can be offered for the dictionary, unless the session rules it out.
        if (!session.passwordMode &&
            action is DictionaryAction.Word &&
            !session.isIncognito() &&
            !displayWord.isBlank() &&
            session.canAddToDictionary(displayWord, effectiveItem)
        ) {
            // The button reads as the localized add-to-dictionary text followed by the quoted
            // word. Tapping it adds the word through the session, passing the strip view along.
            keyboardView.showInfoPopup(finalMessage, session.context.getString(R.string.popup_add_to_dictionary) + " \u201c" + displayWord + "\u201d") {
                session.addWordToDictionary(displayWord, keyboardView)
            }
        } else {
            // Shows the same message with no button and no action.
            keyboardView.showInfoPopup(finalMessage, null, null)
        }
    }
}
