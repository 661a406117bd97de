package app.emphasis

/** A request to retake an earlier word, handed to a SuggestionSource (SuggestionSource.handleRequest). */
class RetakeRequest
