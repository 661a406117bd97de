package app.lorritec.keyboard

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.personalization.BoostExplanation
import app.lorritec.keyboard.personalization.PersonalizationConfig
import kotlinx.coroutines.launch
import settings.ImportStatus
import settings.SuffixFilter
import settings.importVoicePack
import settings.prepareRestore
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
     * The picker result is handled by version: 0 exports a backup, 1 restores one, 2 exports swipe
     * JSON, and anything else imports a voice pack. A null uri, such as from a cancelled picker,
     * does nothing.
     */
    override fun onActivityResult(result: Uri?) {
        when (version) {
            0 -> {
            val uri = result
            if (uri != null) {
                // The cast throws if target is not a SettingsActivity.
                val activity = target as SettingsActivity
                // The flag is read and then cleared before the export, so it applies to this one
                // export only. When set, the export uses the plaintext opt-out policy; otherwise
                // it uses the default.
                val encrypt = activity.smartRepairEnabled.value
                activity.smartRepairEnabled.value = false
                activity.backupRestoreManager().setEncryptionPolicy(if (encrypt) BackupRestoreManager.EncryptionPolicy.UI_PLAINTEXT_OPTOUT else BackupRestoreManager.EncryptionPolicy.UI_DEFAULT)
                val applicationContext = activity.applicationContext
                val engine = activity.backupRestoreManager()
                val preferences = activity.preferences()
                // The export runs through Log2.runTask with an empty completion block.
                Log2.runTask({ engine.exportTo(uri, preferences, applicationContext) }) { }
            }
            }
            1 -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                // prepareRestore runs before the restore starts.
                prepareRestore(activity)
                val engine = activity.backupRestoreManager()
                Log2.runTask({ engine.restoreFrom(uri) }) { }
            }
            }
            2 -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                // The export is launched in the activity's lifecycleScope, so it is cancelled if
                // the activity is destroyed.
                activity.lifecycleScope.launch { activity.exportSwipeJson(uri) }
            }
            }
            else -> {
            val uri = result
            if (uri != null) {
                val activity = target as SettingsActivity
                val appContext = activity.applicationContext
                val resources = activity.resources
                val voiceRepository = SuffixFilter.voiceRepository
                // The success text is resolved now and handed over as the status message.
                val feedbackCode = resources.getString(R.string.voice_import_success)
                // The import is wrapped as a suspend call so the repository decides when it runs.
                val useCase: suspend () -> Unit = { importVoicePack(appContext, uri, resources) }
                voiceRepository.importInstallVoicePack({ useCase() }, ImportStatus.Message(feedbackCode))
            }
            }
        }
    }

    override fun showSuggestionInfo(word: String, item: SuggestionItem?) {
        // The cast throws if target is not an InputSession.
        val session = target as InputSession
        val keyboardView = session.candidateView
        // Without a candidate view there is nowhere to show the popup, so nothing happens.
        if (keyboardView == null) return
        val action = ActionMapper.toAction(word)
        // Raw text drops its "raw:" prefix. All other kinds show their text unchanged.
        val displayWord: String = when (action) {
            is ParseResult.Word       -> action.text
            is ParseResult.Phrase -> action.text
            is ParseResult.Number     -> action.text
            is ParseResult.Symbol     -> action.text
            is ParseResult.Raw        -> action.text.removePrefix("raw:")
        }
        val predictor = session.engine.wordPredictor
        // Without a breakdown on the item, score the word again against the current
        // context, but only for dictionary-prefix (or unknown) suggestions.
        val breakdown: ScoreBreakdown? = item?.breakdown ?: run {
            // Rescoring needs non-empty composing text and a predictor. Otherwise breakdown stays
            // null.
            val historyBefore = session.composing.text.toString()
            if (historyBefore.isNotEmpty() && (item == null || item.origin == SuggestionSource.DICTIONARY_PREFIX)
                && predictor != null
            ) {
                predictor.explainScore(
                    displayWord,
                    historyBefore,
                    K3.w_2.h0(K3.w_2.h0(session.composing.history)),
                )
            } else null
        }
        // With no item but a fresh breakdown, this builds a dictionary-prefix item. An item
        // without a breakdown gets a copy that carries it. In every other case the item is used as
        // given.
        val effectiveItem: SuggestionItem? = when {
            item == null && breakdown != null -> SuggestionItem(
                origin = SuggestionSource.DICTIONARY_PREFIX,
                breakdown = breakdown,
            )
            item != null && item.breakdown == null && breakdown != null ->
                item.copy(breakdown = breakdown)
            else -> item
        }
        // The boost section needs personalization to be enabled and an aggression level. A null
        // aggression leaves detailedBoost null, so the section is skipped.
        val personalizationExplain: BoostExplanation? = predictor?.explainPersonalization(displayWord)
        val detailedBoost: PersonalizationDetails? =
            if (personalizationExplain != null && personalizationExplain.isEnabled) {
                val aggressionLabel = when (personalizationExplain.aggression) {
                    null -> null
                    PersonalizationConfig.Aggression.LOW ->
                        session.context.getString(R.string.personalization_aggression_low)
                    PersonalizationConfig.Aggression.MEDIUM ->
                        session.context.getString(R.string.personalization_aggression_medium)
                    PersonalizationConfig.Aggression.HIGH ->
                        session.context.getString(R.string.personalization_aggression_high)
                }
                aggressionLabel?.let { label ->
                    PersonalizationDetails(
                        priority = personalizationExplain.priority,
                        baseBoost = personalizationExplain.baseWeight,
                        aggressionMultiplier = personalizationExplain.scale,
                        finalBoost = personalizationExplain.offset,
                        aggressionLabel = label,
                        scoreFloor = personalizationExplain.minScore,
                        scoreCeiling = personalizationExplain.maxScore,
                    )
                }
            } else null
        val context = session.context
        // The first configured locale is passed to the formatter.
        val locale = context.resources.configuration.locales[0]
        // Every source label is looked up once, for the source line below.
        val labels = SuggestionSource.entries.associateWith { context.getString(Log2.labelRes(it)) }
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
        // The priority line is formatted with the context directly, not through StringFormats.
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
        // When the origin is missing or has no label, the unknown-source text is shown.
        val contextLabel = effectiveItem?.origin?.let { labels[it] } ?: unknownSource
        // The message opens with the word in curly quotes on its own line.
        val sb = StringBuilder("\u201c")
        sb.append(displayWord)
        sb.append("\u201d\n")
        sb.append(StringFormats.format(compiledStrings, sourceLine, contextLabel))
        sb.append('\n')
        // The lexical line appears only when the item carries a note.
        if (effectiveItem != null) {
            val note = effectiveItem.note
            if (note != null) {
                sb.append(
                    when (note) {
                        Candidate.None ->
                            lexicalNone
                        is Candidate.Match ->
                            if (note.exact) {
                                StringFormats.format(compiledStrings, lexicalYes, note.word)
                            } else {
                                StringFormats.format(compiledStrings, lexicalNo, note.word, note.matched, note.total)
                            }
                        Candidate.Unchecked ->
                            lexicalUnchecked
                        is Candidate.Close ->
                            StringFormats.format(compiledStrings, lexicalClose, note.word)
                        is Candidate.DidYouMean ->
                            StringFormats.format(compiledStrings, lexicalDidYouMean, note.word)
                    },
                )
                sb.append('\n')
            }
        }
        // The scoring block appears only when a breakdown exists. It opens with a blank line, as
        // the boost block does.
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
        if (detailedBoost != null) {
            sb.append('\n')
            sb.append(boostRulesTitle)
            sb.append('\n')
            sb.append(priorityText(detailedBoost.priority))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, baseBoostLine, detailedBoost.baseBoost))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, aggressionMultiplierLine, detailedBoost.aggressionMultiplier))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, finalBoostLine, detailedBoost.finalBoost))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, aggressionLine, detailedBoost.aggressionLabel, detailedBoost.scoreFloor))
            sb.append('\n')
            sb.append(StringFormats.format(compiledStrings, scoreCeilingLine, detailedBoost.scoreCeiling))
            sb.append('\n')
        }

        // Trimming removes the trailing newline left by the last appended line.
        val finalMessage = sb.toString().trim()
        // Raw input can be offered for the dictionary, unless the session rules it out.
        if (!session.restrictedInput &&
            action is ParseResult.Raw &&
            !session.privateMode &&
            !displayWord.isBlank() &&
            session.canAddToDictionary(displayWord, effectiveItem)
        ) {
            // The action label is the add-to-dictionary text followed by the word in curly quotes.
            // Tapping it adds the word through the session.
            keyboardView.showInfoPopup(finalMessage, session.context.getString(R.string.popup_add_to_dictionary) + " \u201c" + displayWord + "\u201d") {
                session.addWordToDictionary(displayWord, keyboardView)
            }
        } else {
            // No action button and no callback are shown.
            keyboardView.showInfoPopup(finalMessage, null, null)
        }
    }
}
