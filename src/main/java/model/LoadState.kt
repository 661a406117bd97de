package model

/** The dictionary review's plan as KeyboardContent reads it: a dictionary import's plan. */
typealias LoadState = j2.DictImportPlan
