package app.lorritec.keyboard

/** What corrects a word on space, plainly or by its taps: the prediction engine. */
typealias AutoCorrector = PredictionEngine
