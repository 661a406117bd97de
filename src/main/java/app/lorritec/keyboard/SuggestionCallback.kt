package app.lorritec.keyboard

/**
 * Takes the words of a provisional decode on the main thread (GeometricDecodeTask through decode.DeferredAction kind 0):
 * the swipe preview's SuggestionUpdateHandler.
 */
typealias SuggestionCallback = (List<String>) -> Unit
