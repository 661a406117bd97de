package app.settings.backup

/** Runs the import task and folds its outcome into a [BigramCache.ImportOutcomeResult] for the tracker. */
internal suspend fun VoicePackImportTask.trackImport() =
    invoke().let { (importOutcome, outcomeHasSummary) ->
        BigramCache.ImportOutcomeResult(importOutcome, if (outcomeHasSummary) Unit else null)
    }
