package app.lorritec.keyboard

/** Corrects a typed phrase with the keyboard's word predictor ([service] hands it out). */
class TextCorrector(@JvmField val service: KeyboardController.PredictionEngine)
