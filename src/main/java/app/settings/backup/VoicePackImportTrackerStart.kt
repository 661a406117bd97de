package app.settings.backup

/** Runs the import task and folds its outcome into a [BigramCache.ImportOutcomeResult] for the tracker. */
@Suppress("UNCHECKED_CAST")
internal suspend fun VoicePackImportTask.trackImport() =
    (this as suspend () -> Pair<ImportOutcome, Boolean>).invoke().let { (importOutcome, outcomeHasSummary) ->
        BigramCache.ImportOutcomeResult(importOutcome, if (outcomeHasSummary) Unit else null)
    }
