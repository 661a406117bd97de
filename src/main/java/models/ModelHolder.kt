package models

import ranking.CandidateRanker

/** The loaded model that [app.vietnamese.TextSegmenter] ranks restorations with. */
class ModelHolder(val ranker: CandidateRanker)
