package app.lorritec.keyboard

/**
 * The word predictor as the suggestion and settings code sees it: WordPredictor is the one
 * implementation.
 */
interface WordPredictor2 : PredictionEngine
