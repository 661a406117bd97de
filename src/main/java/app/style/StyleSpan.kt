package app.style

/** The base of the text style spans (TextStyleSpan): each is a value, compared by what it holds. */
abstract class StyleSpan
