package ranking

/** The tone restorer ranks a slate's candidates with the tone decoder's pointer scores. */
typealias CandidateRanker = app.brain.ConfigExportResult
