package app.vietnamese

/** Where a sure-fix candidate came from. */
enum class ProposalSource { CONFUSION_GRAPH, DOCUMENT_NUMBER, ENGLISH_CUE }
