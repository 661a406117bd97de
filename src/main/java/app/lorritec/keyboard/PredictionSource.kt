package app.lorritec.keyboard

/**
 * Where the word being composed came from (typed, a swipe, a tapped candidate); the quick settings
 * also keep their tone style choice under this name (MODEL, MODERN, TRADITIONAL, as [ToneStyle]).
 */
enum class PredictionSource { UNKNOWN, SWIPE, CANDIDATE_SELECTION, MODEL, MODERN, TRADITIONAL }
