package app.lorritec.keyboard

/**
 * What decides which clips take part in the clipboard's concept recall: the recall index ([ConceptRecallIndex]) is one, and
 * its row filter (MultiCallbackHandler kind 0, as ConceptRowFilter) is made for it.
 */
interface ClipTieringPolicy
